// Stand-in for WorldGuard's RegionManager: a world's regions by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class RegionManager {

    private final Map<String, ProtectedRegion> regions = new ConcurrentHashMap<>();

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId(), region);
    }

    public ApplicableRegionSet getApplicableRegions(BlockVector3 point) {
        Set<ProtectedRegion> found = regions.values().stream()
                .filter(region -> region.contains(point))
                .collect(Collectors.toSet());
        // Only getRegions is offered, unlike WorldGuard's set, which also answers flag queries.
        return () -> found;
    }
}
