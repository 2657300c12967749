/*
 * Handles the plugin's reload subcommand: after a permission check and an argument check, it
 * rereads the config and reloads settings in the combat manager, the combat listener and the
 * WorldGuard hook, then tells the sender whether it worked.
 */
package com.z.donutCombat.support.impl;

import com.z.donutCombat.DonutCombat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.jetbrains.annotations.NotNull;

public class Reload implements CommandExecutor {

    private final DonutCombat plugin;

    private static final TextColor COLOR_GREEN = TextColor.color(0, 255, 0);
    private static final TextColor COLOR_RED = TextColor.color(255, 0, 0);

    public Reload(DonutCombat plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        if (!sender.hasPermission("donutcombat.reload")) {
            sender.sendMessage(
                    Component.text("You do not have permission to use this command!", COLOR_RED)
            );
            return true;
        }

        // Only one argument equal to "reload", ignoring case, passes; "/donutcombat reload now"
        // gets the usage message.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(
                    Component.text("Usage: /donutcombat reload", COLOR_RED)
            );
            return true;
        }

        try {
            plugin.reloadConfig();
            
            plugin.getCombatManager().loadSettings();

            // The listener and hook may be null, so each is reloaded only when present, and the
            // hook only when hooked.
            if (plugin.getCombatListener() != null) {
                plugin.getCombatListener().loadSettings();
            }

            if (plugin.getWorldGuardHook() != null && plugin.getWorldGuardHook().isHooked()) {
                plugin.getWorldGuardHook().loadConfiguredRegions();
            }

            sender.sendMessage(
                    Component.text("DonutCombat config reloaded successfully!", COLOR_GREEN)
            );

        } catch (Exception e) {
            // An exception skips the remaining steps, while earlier steps stay applied.
            sender.sendMessage(
                    Component.text("Failed to reload DonutCombat config: " + e.getMessage(), COLOR_RED)
            );
            plugin.getLogger().severe("Error reloading config: " + e.getMessage());
            e.printStackTrace();
        }

        // Returning true on every path keeps Bukkit from printing the command's usage text.
        return true;
    }
}
