// Stand-in for WorldGuard's RegionContainer: one RegionManager per world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RegionContainer {

    private final Map<World, RegionManager> managers = new ConcurrentHashMap<>();

    /** The world's manager, or null while no region was ever added to it. */
    public RegionManager get(World world) {
        return managers.get(world);
    }

    /** The world's manager, made on first use; the host adds regions through it. */
    public RegionManager getOrCreate(World world) {
        return managers.computeIfAbsent(world, key -> new RegionManager());
    }
}
