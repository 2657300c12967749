// Stand-in for Paper's AbstractArrow interface.
package org.bukkit.entity;

public interface AbstractArrow extends Projectile {
}
