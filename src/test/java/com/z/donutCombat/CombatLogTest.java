/*
 * Tests what happens when a tagged player leaves or dies: a quitter is killed and announced, the
 * opponent is freed unless the config turns that off, a quit while the server stops only untags,
 * and a death drops the whole inventory.
 */
package com.z.donutCombat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CombatLogTest extends ServerTestBase {

    @Test
    void quittingInCombatKillsAndFreesTheOpponent() throws Exception {
        start(null);
        hit(alice, bob);
        server.removePlayer(bob);
        assertEquals(0, bob.health);
        // The death message, then the broadcast.
        String slain = "bob combat logged and was slain!";
        assertEquals(List.of(slain, slain), alice.messages);
        assertFalse(inCombat(alice));
    }

    @Test
    void opponentStaysTaggedWhenTheOptionIsOff() throws Exception {
        start("untag-opponent-on-combat-log: false\n");
        hit(alice, bob);
        server.removePlayer(bob);
        assertTrue(inCombat(alice));
    }

    @Test
    void quittingDuringShutdownOnlyUntags() throws Exception {
        start(null);
        hit(alice, bob);
        // With the server stopping first, the quit only removes the tag and bob keeps his full
        // health of 20.
        server.stop();
        server.removePlayer(bob);
        assertEquals(20, bob.health);
        assertFalse(inCombat(bob));
    }

    @Test
    void deathInCombatDropsEverythingAndFreesTheKiller() throws Exception {
        start(null);
        // keepInventory is on, yet a death in combat still drops every item; the null slot gives
        // no drop.
        server.keepInventory = true;
        bob.contents = new ItemStack[] {new ItemStack(Material.DIAMOND), null, new ItemStack(Material.ELYTRA)};
        bob.killer = alice;
        hit(alice, bob);
        bob.setHealth(0);
        assertEquals(List.of(Material.DIAMOND, Material.ELYTRA), bob.dropped.stream().map(ItemStack::getType).toList());
        assertFalse(inCombat(bob));
        assertFalse(inCombat(alice));
        // The killer is untagged too and told so on the action bar.
        assertEquals("You are no longer in combat.", alice.actionBarText());
    }
}
