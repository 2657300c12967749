// Stand-in for Paper's HumanEntity interface.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface HumanEntity extends Entity, ProjectileSource {
}
