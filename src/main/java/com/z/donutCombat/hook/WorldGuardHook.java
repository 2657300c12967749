/*
 * Decides whether a player may fight at their position, using WorldGuard regions listed in the
 * config, either in whitelist mode (combat only inside listed regions) or blacklist mode (combat
 * blocked inside them). canCombat answers from a per-player cache while the player stays in the
 * same block; the move listener and clearCache drop those entries when the block changes, and
 * loadConfiguredRegions empties them so new rules take effect. Without WorldGuard every check
 * allows combat and the listener is not registered.
 */
package com.z.donutCombat.hook;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.z.donutCombat.DonutCombat;
import com.z.donutCombat.support.impl.Cache;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class WorldGuardHook implements Listener {

    private volatile boolean hooked = false;
    /**
     * Replaced whole by an immutable copy on each load, so concurrent readers see either the old
     * set or the new one.
     */
    private volatile Set<String> configuredRegions = Set.of();
    private volatile boolean isWhitelistMode = false;

    /**
     * Last answer per player, only reused together with lastCheckedLocation for the same block.
     */
    private final Cache<UUID, Boolean> combatCache;
    private final Cache<UUID, Location> lastCheckedLocation;
    /**
     * World name to region manager, filled lazily by canCombatAtLocation.
     */
    private final Map<String, RegionManager> regionManagers = new ConcurrentHashMap<>();

    public WorldGuardHook() {
        this.combatCache = new Cache<>(DonutCombat.getInstance(), 5 * 60 * 1000L);
        this.lastCheckedLocation = new Cache<>(DonutCombat.getInstance(), 5 * 60 * 1000L);

        if (Bukkit.getPluginManager().getPlugin("WorldGuard") != null) {
            DonutCombat.getInstance().getLogger().info("[DonutCombat] WorldGuard Hooked, enabling region checks.");
            hooked = true;
            loadConfiguredRegions();
            // Registered only when WorldGuard is present, since otherwise canCombat returns early
            // and the caches stay unused.
            Bukkit.getPluginManager().registerEvents(this, DonutCombat.getInstance());
        } else {
            DonutCombat.getInstance().getLogger().info("[DonutCombat] WorldGuard not found, skipping region checks.");
        }
    }

    /**
     * Reads either the section form, WorldGuard.mode plus WorldGuard.regions, or the legacy form
     * where WorldGuard itself is the region list and blacklist is implied. Any mode other than
     * "whitelist", in any case, means blacklist.
     */
    public void loadConfiguredRegions() {
        Set<String> fresh = new HashSet<>();
        boolean whitelist = false;

        if (DonutCombat.getInstance().getConfig().contains("WorldGuard.mode")) {
            String mode = DonutCombat.getInstance().getConfig().getString("WorldGuard.mode", "blacklist");
            whitelist = mode.equalsIgnoreCase("whitelist");
            fresh.addAll(DonutCombat.getInstance().getConfig().getStringList("WorldGuard.regions"));

            DonutCombat.getInstance().getLogger().info("[DonutCombat] WorldGuard mode: " +
                    (whitelist ? "WHITELIST (combat only in listed regions)" : "BLACKLIST (combat disabled in listed regions)"));
        } else {
            fresh.addAll(DonutCombat.getInstance().getConfig().getStringList("WorldGuard"));
            DonutCombat.getInstance().getLogger().info("[DonutCombat] WorldGuard mode: BLACKLIST (legacy format)");
        }

        this.isWhitelistMode = whitelist;
        this.configuredRegions = Set.copyOf(fresh);

        // Cleared after the new rules are in place, since cached answers were computed under the
        // old ones.
        combatCache.clear();
        lastCheckedLocation.clear();
    }

    public boolean isHooked() {
        return hooked;
    }

    public boolean canCombat(Player player) {
        if (!hooked) return true;

        UUID playerId = player.getUniqueId();
        Location currentLocation = player.getLocation();
        Location lastLocation = lastCheckedLocation.get(playerId);

        // A cached answer is reused only if the player is still in the block last checked and an
        // answer exists; e.g. moving from x=10.2 to x=10.8 stays in block 10 and reuses it, while
        // stepping to x=11.1 triggers a fresh check.
        if (lastLocation != null && isSameBlock(lastLocation, currentLocation)) {
            if (combatCache.containsKey(playerId)) {
                return combatCache.get(playerId);
            }
        }

        // Stored as a copy, so the recorded block stays fixed whatever later happens to
        // currentLocation.
        lastCheckedLocation.put(playerId, currentLocation.clone());

        boolean canCombat = canCombatAtLocation(currentLocation);
        combatCache.put(playerId, canCombat);

        return canCombat;
    }

    public boolean canCombatAtLocation(Location location) {
        if (!hooked) return true;
        if (location == null || location.getWorld() == null) return true;

        String worldName = location.getWorld().getName();
        // When the container returns null, computeIfAbsent stores nothing, so that world is looked
        // up again on every call.
        RegionManager regionManager = regionManagers.computeIfAbsent(worldName,
                k -> WorldGuard.getInstance()
                        .getPlatform()
                        .getRegionContainer()
                        .get(BukkitAdapter.adapt(location.getWorld())));

        // With no region data the world counts as outside all listed regions: blocked in whitelist
        // mode, allowed in blacklist mode.
        if (regionManager == null) {
            return !isWhitelistMode;
        }

        ApplicableRegionSet regions = regionManager.getApplicableRegions(
                BukkitAdapter.asBlockVector(location)
        );

        // Overlapping regions match if any one is listed; e.g. standing in both spawn and arena
        // with only spawn listed gives true.
        boolean isInConfiguredRegion = regions.getRegions().stream()
                .anyMatch(region -> configuredRegions.contains(region.getId()));

        if (isWhitelistMode) {
            return isInConfiguredRegion;
        } else {
            return !isInConfiguredRegion;
        }
    }

    private boolean isSameBlock(Location loc1, Location loc2) {
        // Compares block coordinates rather than exact positions, plus the world, so the same
        // coordinates in another world count as a different block.
        return loc1.getBlockX() == loc2.getBlockX() &&
                loc1.getBlockY() == loc2.getBlockY() &&
                loc1.getBlockZ() == loc2.getBlockZ() &&
                loc1.getWorld().equals(loc2.getWorld());
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        UUID playerId = player.getUniqueId();

        Location from = event.getFrom();
        Location to = event.getTo();

        if (to == null) return;
        // Head turns and movement within one block keep the cached answer.
        if (isSameBlock(from, to)) return;

        combatCache.remove(playerId);
        lastCheckedLocation.remove(playerId);
    }

    /**
     * Lets other code drop a player's cached entries; a null player is ignored.
     */
    public void clearCache(Player player) {
        if (player == null) return;
        UUID playerId = player.getUniqueId();
        combatCache.remove(playerId);
        lastCheckedLocation.remove(playerId);
    }
}
