// Stand-in for WorldEdit's BukkitWorld: WorldEdit's view of a Bukkit world.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public record BukkitWorld(org.bukkit.World getWorld) implements World {
}
