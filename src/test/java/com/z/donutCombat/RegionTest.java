/*
 * Tests how WorldGuard regions limit combat through the plugin's hook: in blacklist mode listed
 * regions forbid tags and clear an existing one, in whitelist mode only listed regions allow them,
 * and a plain list counts as a blacklist. The last test checks that the hook's remembered answers
 * are dropped when a player changes block and when the config is reloaded.
 */
package com.z.donutCombat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.z.donutCombat.hook.WorldGuardHook;

import org.junit.jupiter.api.Test;

class RegionTest extends ServerTestBase {

    private static final String SPAWN_BLACKLISTED = "WorldGuard:\n  mode: blacklist\n  regions: [spawn]\n";

    @Test
    void blacklistedRegionsStopTagsAndUntagTheTaggedWithinASecond() throws Exception {
        start(SPAWN_BLACKLISTED, "WorldGuard");
        region("spawn", 100);
        move(bob, 105);
        hit(alice, bob);
        // One player inside a blacklisted region is enough to stop the tag for both.
        assertFalse(inCombat(alice));
        assertFalse(inCombat(bob));

        move(bob, 0);
        hit(alice, bob);
        assertTrue(inCombat(bob));
        move(bob, 105);
        // Within 20 ticks, one second, the tag is removed and bob is told.
        tick(20);
        assertFalse(inCombat(bob));
        assertEquals("You are no longer in combat.", bob.actionBarText());
    }

    @Test
    void whitelistAllowsCombatOnlyInListedRegions() throws Exception {
        start("WorldGuard:\n  mode: whitelist\n  regions: [arena]\n", "WorldGuard");
        region("arena", 100);
        hit(alice, bob);
        // Both stand at block 0, outside the arena, so nobody is tagged.
        assertFalse(inCombat(bob));

        move(alice, 105);
        move(bob, 105);
        hit(alice, bob);
        assertTrue(inCombat(bob));
    }

    @Test
    void legacyListIsABlacklist() throws Exception {
        start("WorldGuard: [spawn]\n", "WorldGuard");
        region("spawn", 0);
        hit(alice, bob);
        assertFalse(inCombat(bob));
    }

    @Test
    void answersAreDroppedOnABlockChangeAndOnReload() throws Exception {
        WorldGuardHook hook = start(SPAWN_BLACKLISTED, "WorldGuard").getWorldGuardHook();
        assertTrue(hook.canCombat(alice));
        assertTrue(hook.canCombat(bob));
        // The region appears under both without either moving, so only dropped answers see it.
        region("spawn", 0);
        move(bob, 3);
        move(bob, 0);
        assertFalse(hook.canCombat(bob));
        // Alice has not changed block, so her earlier answer is still returned.
        assertTrue(hook.canCombat(alice));

        server.dispatchCommand(server.console, "donutcombat reload");
        // The reload drops every answer, so alice is now seen inside spawn.
        assertFalse(hook.canCombat(alice));
    }
}
