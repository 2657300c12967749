// Stand-in for WorldGuard's ProtectedCuboidRegion: the blocks from min to max, both included.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class ProtectedCuboidRegion extends ProtectedRegion {

    private final BlockVector3 min;
    private final BlockVector3 max;

    public ProtectedCuboidRegion(String id, BlockVector3 min, BlockVector3 max) {
        super(id);
        // Corners are kept as given, unlike WorldGuard, which sorts them per axis.
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean contains(BlockVector3 point) {
        return point.x() >= min.x() && point.x() <= max.x()
                && point.y() >= min.y() && point.y() <= max.y()
                && point.z() >= min.z() && point.z() <= max.z();
    }
}
