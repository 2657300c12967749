/*
 * Detects at construction whether the Citizens plugin is loaded and, only then, asks Citizens' NPC
 * registry whether an entity is an NPC; otherwise every entity counts as not an NPC.
 */
package com.z.donutCombat.hook;

import com.z.donutCombat.DonutCombat;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;

public class CitizensHook {

    private volatile boolean hooked = false;

    public CitizensHook() {
        if (Bukkit.getPluginManager().getPlugin("Citizens") != null) {
            DonutCombat.getInstance().getLogger().info("[DonutCombat] Citizens Hooked, enabling NPC checks.");
            hooked = true;
        } else {
            DonutCombat.getInstance().getLogger().info("[DonutCombat] Citizens not found, skipping NPC checks.");
        }
    }

    public boolean isHooked() {
        return hooked;
    }

    public boolean isNPC(Entity entity) {
        // Keeps CitizensAPI from being touched when Citizens is absent.
        if (!hooked) return false;
        return CitizensAPI.getNPCRegistry().isNPC(entity);
    }
}
