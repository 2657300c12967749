/*
 * Tests the plugin's life cycle and its command: enabling writes the default config and logs its
 * startup lines, stopping cancels its repeating tasks, and /donutcombat reload rereads config.yml,
 * checks permission, reports bad input and completes its argument.
 */
package com.z.donutCombat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTestBase {

    @Test
    void startsWithItsConfigAndStopsItsTasks() throws Exception {
        start(null);
        assertTrue(Files.exists(folder.resolve("plugins/DonutCombat/config.yml")));
        assertTrue(logged().contains("DonutCombat enabled! (Folia: false)"));
        // Started without a WorldGuard plugin, so its absence is logged.
        assertTrue(logged().contains("WorldGuard not found"));
        hit(alice, bob);
        assertTrue(inCombat(bob));

        server.stop();
        // The bar is cleared after stopping; a surviving action-bar task would set it again within
        // the three ticks.
        bob.actionBar = null;
        tick(3);
        assertNull(bob.actionBar);
        assertTrue(logged().contains("DonutCombat disabled!"));
    }

    @Test
    void reloadReadsTheChangedConfig() throws Exception {
        start(null);
        // A timer of 5 and a new blocked command, which take effect only through the reload below.
        writeConfig("default_timer: 5\ndisabled-commands: [/warp]\n");
        server.dispatchCommand(server.console, "donutcombat reload");
        assertEquals("DonutCombat config reloaded successfully!", last(server.console.messages));

        hit(alice, bob);
        // The bar counts from the reloaded 5, not the default 15.
        assertEquals("Combat 5", bob.actionBarText());
        assertTrue(call(new PlayerCommandPreprocessEvent(bob, "/warp pvp")).isCancelled());
    }

    @Test
    void reloadNeedsThePermissionAndReportsFailures() throws Exception {
        start(null);
        server.dispatchCommand(alice, "donutcombat reload");
        // alice lacks donutcombat.reload at first, unlike the console.
        assertEquals(List.of("You do not have permission to use this command!"), alice.messages);

        alice.permissions.add("donutcombat.reload");
        server.dispatchCommand(alice, "donutcombat foo");
        assertEquals("Usage: /donutcombat reload", last(alice.messages));

        // Unclosed YAML makes the reload fail; the sender gets the error and it is logged.
        writeConfig("fly: [unclosed");
        server.dispatchCommand(alice, "donutcombat reload");
        assertTrue(last(alice.messages).startsWith("Failed to reload DonutCombat config: "));
        assertTrue(logged().contains("Error reloading config: "));
    }

    @Test
    void completesReloadForTheFirstArgumentOnly() throws Exception {
        start(null);
        // "RE" matches in any case, "x" matches nothing, and a second argument gets no
        // suggestions.
        assertEquals(List.of("reload"), server.tabComplete(alice, "donutcombat RE"));
        assertEquals(List.of(), server.tabComplete(alice, "donutcombat x"));
        assertEquals(List.of(), server.tabComplete(alice, "donutcombat reload "));
    }
}
