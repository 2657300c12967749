// Stand-in for Citizens' NPCRegistry interface.
package net.citizensnpcs.api.npc;

import org.bukkit.entity.Entity;

public interface NPCRegistry {

    boolean isNPC(Entity entity);
}
