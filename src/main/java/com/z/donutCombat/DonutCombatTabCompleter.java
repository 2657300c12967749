/*
 * Suggests arguments for the plugin's command as the sender types: only "reload", and only for a
 * first argument that is a case-insensitive prefix of it.
 */
package com.z.donutCombat;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

public class DonutCombatTabCompleter implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // "reload" is the only argument, so only the first one is completed.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase())) {
            return List.of("reload");
        }
        // An empty list, not null, so Bukkit offers nothing for other input.
        return List.of();
    }
}
