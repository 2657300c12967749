// Stand-in for WorldGuard's WorldGuard: the one platform and its region container.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {

    private static final WorldGuard INSTANCE = new WorldGuard();
    private final RegionContainer regionContainer = new RegionContainer();

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuardPlatform getPlatform() {
        // Never fails, unlike WorldGuard's before its platform is set.
        return () -> regionContainer;
    }
}
