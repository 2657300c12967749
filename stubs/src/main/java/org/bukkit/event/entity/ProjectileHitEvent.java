// Stand-in for Paper's ProjectileHitEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class ProjectileHitEvent extends Event implements Cancellable {

    private final Projectile projectile;
    private final Entity hitEntity;

    /**
     * Carries no hit block, which Paper's event also gives.
     */
    public ProjectileHitEvent(Projectile projectile, Entity hitEntity) {
        this.projectile = projectile;
        this.hitEntity = hitEntity;
    }

    public Projectile getEntity() {
        return projectile;
    }

    public Entity getHitEntity() {
        return hitEntity;
    }
}
