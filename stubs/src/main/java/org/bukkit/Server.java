// Stand-in for Paper's Server interface.
package org.bukkit;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    /** The online player with that id, or null. */
    Player getPlayer(UUID id);

    /** Sends the message to every player and the console; returns how many players got it. */
    int broadcast(Component message);
}
