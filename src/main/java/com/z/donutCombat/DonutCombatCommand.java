/*
 * Handles /donutcombat: the single argument reload, in any case, re-reads the plugin config and
 * refreshes the listener's settings; any other input gets a usage line.
 */
package com.z.donutCombat;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class DonutCombatCommand implements CommandExecutor {

    private final CombatListener combatListener;

    public DonutCombatCommand(CombatListener combatListener) {
        this.combatListener = combatListener;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
            // Only players are checked for the permission, so the console and other non-player
            // senders may always reload.
            if (sender instanceof Player && !sender.hasPermission("donutcombat.reload")) {
                sender.sendMessage("§cYou do not have permission to do this.");
            } else {
                DonutCombat.getInstance().reloadConfig();
                // Runs after reloadConfig so the listener reads the fresh values.
                combatListener.loadSettings();
                sender.sendMessage("§aDonutCombat config reloaded! [0ms]");
            }
        } else {
            sender.sendMessage("§fUsage: §7/donutcombat reload");
        }
        // Returning true in every branch keeps Bukkit from printing the command's registered
        // usage.
        return true;
    }
}
