// Stand-in for Paper's WindCharge interface.
package org.bukkit.entity;

public interface WindCharge extends Projectile {
}
