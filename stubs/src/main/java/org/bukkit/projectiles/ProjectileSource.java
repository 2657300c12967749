// Stand-in for Paper's ProjectileSource interface.
package org.bukkit.projectiles;

public interface ProjectileSource {
}
