/*
 * Tests when and how a combat tag is set: by melee, arrows and wind charges, only for survival
 * players and never for Citizens NPCs, with a repeat hit ignored within a second, an action-bar
 * countdown that ends in an untag, and flight and gliding cut on tagging.
 */
package com.z.donutCombat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.StubServer;

import net.citizensnpcs.api.CitizensAPI;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.GameMode;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.junit.jupiter.api.Test;

class TagTest extends ServerTestBase {

    @Test
    void meleeTagsBothWithTheCombatBar() throws Exception {
        start(null);
        hit(alice, bob);
        assertEquals("Combat 15", alice.actionBarText());
        assertEquals("Combat 15", bob.actionBarText());
        assertEquals(TextColor.color(0x084CFB), bob.actionBar.children().get(0).color());
    }

    @Test
    void retagsAtMostOncePerSecond() throws Exception {
        start(null);
        hit(alice, bob);
        // The bar is cleared so the second hit can be seen to leave it untouched.
        bob.actionBar = null;
        hit(alice, bob);
        assertNull(bob.actionBar);

        // After a second the same hit tags again and redraws the bar.
        Thread.sleep(1000);
        hit(alice, bob);
        assertEquals("Combat 15", bob.actionBarText());
    }

    @Test
    void playersOutsideSurvivalAreNotTagged() throws Exception {
        start(null);
        alice.gameMode = GameMode.CREATIVE;
        hit(alice, bob);
        // Only the creative attacker is left out; bob, in survival, is still tagged.
        assertFalse(inCombat(alice));
        assertTrue(inCombat(bob));
    }

    @Test
    void windChargeTagsBothButNotItsOwnShooter() throws Exception {
        start(null);
        // A charge that hits its own shooter tags nobody.
        call(new ProjectileHitEvent(new StubServer.Charge(alice, alice.location), alice));
        assertFalse(inCombat(alice));

        call(new ProjectileHitEvent(new StubServer.Charge(alice, bob.location), bob));
        assertTrue(inCombat(alice));
        assertTrue(inCombat(bob));
    }

    @Test
    void arrowTagsShooterAndTarget() throws Exception {
        start(null);
        // The damager is the arrow; the tag goes to its shooter, alice.
        hit(new StubServer.Arrow(alice, bob.location), bob);
        assertTrue(inCombat(alice));
        assertTrue(inCombat(bob));
    }

    @Test
    void countdownFollowsTheClockAndUntagsAtZero() throws Exception {
        start("default_timer: 2\n");
        hit(alice, bob);
        Thread.sleep(1100);
        tick(2);
        // After 1.1 s of a 2 s timer, with 0.9 s left, the bar shows 1.
        assertEquals("Combat 1", bob.actionBarText());

        Thread.sleep(1000);
        tick(2);
        // By 2.1 s the timer has run out, so the next ticks untag bob and tell him.
        assertEquals("You are no longer in combat.", bob.actionBarText());
        assertFalse(inCombat(bob));
    }

    @Test
    void tagCutsFlightAndGlide() throws Exception {
        start(null);
        alice.allowFlight = true;
        alice.flying = true;
        bob.gliding = true;
        hit(alice, bob);
        tick(1);
        assertFalse(alice.allowFlight || alice.flying);
        assertEquals("You have been tagged in combat. Flying disabled!", last(alice.messages));
        assertFalse(bob.gliding);
    }

    @Test
    void hitsOnNpcsTagNobody() throws Exception {
        start(null, "Citizens");
        // With bob registered as a Citizens NPC, the attacker is spared too.
        CitizensAPI.registerNPC(bob);
        hit(alice, bob);
        assertFalse(inCombat(alice));
        assertFalse(inCombat(bob));
    }
}
