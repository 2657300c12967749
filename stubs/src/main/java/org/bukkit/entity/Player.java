// Stand-in for Paper's Player interface: the members the plug-in calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends HumanEntity, CommandSender {

    UUID getUniqueId();

    GameMode getGameMode();

    boolean isOnline();

    boolean getAllowFlight();

    void setAllowFlight(boolean flight);

    boolean isFlying();

    void setFlying(boolean value);

    boolean isGliding();

    void setGliding(boolean gliding);

    /** Zero kills the player. */
    void setHealth(double health);

    Player getKiller();

    PlayerInventory getInventory();

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);
}
