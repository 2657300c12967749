// Stand-in for Paper's Material: the few item types the plug-in and its tests name.
package org.bukkit;

public enum Material {
    AIR,
    DIAMOND,
    ELYTRA,
    ENDER_PEARL;

    public boolean isAir() {
        return this == AIR;
    }
}
