// Stand-in for Citizens' CitizensAPI: the registry knows the entities the host made NPCs.
package net.citizensnpcs.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.entity.Entity;

public final class CitizensAPI {

    private static final Set<Entity> NPCS = ConcurrentHashMap.newKeySet();

    private CitizensAPI() {
    }

    public static NPCRegistry getNPCRegistry() {
        return NPCS::contains;
    }

    /** Makes the entity an NPC, as spawning one through Citizens would. */
    public static void registerNPC(Entity entity) {
        NPCS.add(entity);
    }
}
