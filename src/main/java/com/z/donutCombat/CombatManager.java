/*
 * Keeps per-player combat state keyed by UUID and counts it down. tag records a start time and
 * opponent. A repeating task sends each tagged player to their own entity scheduler every tick,
 * and tickCombat works out the seconds left from the start time, shows them, and clears the
 * player's state when time runs out, the player is gone, or the WorldGuard hook disallows combat
 * where they stand. handleLogout kills a tagged player who quits and may free their opponent.
 * Building it needs the DonutCombat instance and its WorldGuard hook ready, and it starts the
 * timer at once.
 */
package com.z.donutCombat;

import com.z.donutCombat.hex.HexSupport;
import com.z.donutCombat.hook.WorldGuardHook;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public class CombatManager {

    /**
     * Having a key here is what counts as being in combat; the value is the last whole number of
     * seconds shown to that player.
     */
    private final Map<UUID, Integer> combatTimers = new ConcurrentHashMap<>();
    /**
     * Epoch millisecond time of the latest tag; remaining time is always worked out from this, not
     * by decrementing the timer.
     */
    private final Map<UUID, Long> combatStartTimes = new ConcurrentHashMap<>();
    /**
     * Holds a player only while handleLogout is running, which is how the death handler tells a
     * combat-log kill apart.
     */
    private final Map<UUID, Boolean> combatLoggers = new ConcurrentHashMap<>();
    /**
     * Only the most recent opponent is kept; each tag with a non-null opponent overwrites it.
     */
    private final Map<UUID, UUID> combatOpponents = new ConcurrentHashMap<>();
    
    private boolean disableFlyInCombat;
    private boolean untagOpponentOnCombatLog;
    private boolean blockEnderPearlInRegions;
    private boolean blockElytraInRegions;
    private boolean disableElytraInCombat;
    private boolean windChargeTagEnabled;
    private boolean projectileTagEnabled;
    private int defaultTimer;
    private String combatMessage;
    private Component baseCombatComponent;
    
    private final WorldGuardHook worldGuardHook;
    /**
     * Last time a player's region was checked during countdown, limiting WorldGuard lookups to one
     * per second per player.
     */
    private final Map<UUID, Long> lastRegionCheck = new ConcurrentHashMap<>();
    
    private static final TextColor COLOR_RED = TextColor.color(255, 0, 0);
    private static final TextColor COLOR_GREEN = TextColor.color(0, 255, 0);
    
    public CombatManager() {
        this.worldGuardHook = DonutCombat.getInstance().getWorldGuardHook();
        loadSettings();
        startCombatCountdown();
    }
    
    public void loadSettings() {
        // Flying is disabled when the fly key reads "disable" in any case. The two blocks keys
        // likewise count as on only when they read "enabled".
        this.disableFlyInCombat = DonutCombat.getInstance().getConfig().getString("fly", "disable").equalsIgnoreCase("disable");
        this.untagOpponentOnCombatLog = DonutCombat.getInstance().getConfig().getBoolean("untag-opponent-on-combat-log", true);
        this.blockEnderPearlInRegions = DonutCombat.getInstance().getConfig().getString("blocks.endpearl", "enabled").equalsIgnoreCase("enabled");
        this.blockElytraInRegions = DonutCombat.getInstance().getConfig().getString("blocks.elytra", "enabled").equalsIgnoreCase("enabled");
        this.disableElytraInCombat = DonutCombat.getInstance().getConfig().getBoolean("disable-elytra-in-combat", true);
        this.windChargeTagEnabled = DonutCombat.getInstance().getConfig().getBoolean("wind-charge-tag", true);
        this.projectileTagEnabled = DonutCombat.getInstance().getConfig().getBoolean("projectile-tag", true);
        this.defaultTimer = DonutCombat.getInstance().getConfig().getInt("default_timer", 15);
        this.combatMessage = DonutCombat.getInstance().getConfig().getString("messages.Combat", "#084CFBCombat #084CFB<sec>");
        // The message is formatted once here, so each tick only has to call formatWithTimer with
        // the current seconds.
        this.baseCombatComponent = HexSupport.formatBase(combatMessage);
    }

    public void tag(Player player, Player opponent) {
        // Players in any mode other than survival are never tagged.
        if (player.getGameMode() != GameMode.SURVIVAL) return;
        
        // Don't tag if in region where combat is disabled
        if (worldGuardHook.isHooked() && !worldGuardHook.canCombat(player)) {
            // If player is already tagged, untag them when entering safe region
            if (combatTimers.containsKey(player.getUniqueId())) {
                untag(player);
                player.sendActionBar(Component.text("You are no longer in combat.", COLOR_GREEN));
            }
            return;
        }
        
        // Re-tagging resets both timer and start time, so a fresh hit always restarts the full
        // countdown.
        combatTimers.put(player.getUniqueId(), defaultTimer);
        combatStartTimes.put(player.getUniqueId(), System.currentTimeMillis());
        player.sendActionBar(HexSupport.formatWithTimer(baseCombatComponent, defaultTimer));
        
        if (opponent != null) {
            combatOpponents.put(player.getUniqueId(), opponent.getUniqueId());
        }
        
        // Flight and glide are changed on the player's own entity scheduler, and the task gives up
        // if the player has gone offline by the time it runs.
        if (disableFlyInCombat || disableElytraInCombat) {
            DonutCombat.getInstance().getFoliaLib().getScheduler().runAtEntity(player, task -> {
                if (!player.isOnline()) return;
                
                if (disableFlyInCombat && (player.getAllowFlight() || player.isFlying())) {
                    player.setFlying(false);
                    player.setAllowFlight(false);
                    player.sendMessage(Component.text("You have been tagged in combat. Flying disabled!", COLOR_RED));
                }
                
                if (disableElytraInCombat && player.isGliding()) {
                    player.setGliding(false);
                    player.sendMessage(Component.text("You have been tagged in combat. Elytra gliding disabled!", COLOR_RED));
                }
            });
        }
    }

    public boolean isInCombat(Player player) {
        return combatTimers.containsKey(player.getUniqueId());
    }

    public void untag(Player player) {
        // Clears every per-player map except combatLoggers, which handleLogout manages itself.
        combatTimers.remove(player.getUniqueId());
        combatStartTimes.remove(player.getUniqueId());
        combatOpponents.remove(player.getUniqueId());
        lastRegionCheck.remove(player.getUniqueId());
        worldGuardHook.clearCache(player);
    }
    
    private void startCombatCountdown() {
        DonutCombat.getInstance().getFoliaLib().getScheduler().runTimer(task -> {
            long currentTime = System.currentTimeMillis();
            // Keys are copied to an array so tagged players can be removed while the loop runs.
            UUID[] keys = combatTimers.keySet().toArray(new UUID[0]);
            
            for (UUID uuid : keys) {
                Player player = Bukkit.getPlayer(uuid);
                if (player == null || !player.isOnline()) {
                    combatTimers.remove(uuid);
                    combatStartTimes.remove(uuid);
                    combatOpponents.remove(uuid);
                    lastRegionCheck.remove(uuid);
                    continue;
                }

                DonutCombat.getInstance().getFoliaLib().getScheduler().runAtEntity(player, scheduled -> 
                    tickCombat(player, currentTime)
                );
            }
        }, 1L, 1L);
    }

    private void tickCombat(Player player, long currentTime) {
        UUID uuid = player.getUniqueId();
        if (!combatTimers.containsKey(uuid)) return;

        if (!player.isOnline()) {
            combatTimers.remove(uuid);
            combatStartTimes.remove(uuid);
            combatOpponents.remove(uuid);
            lastRegionCheck.remove(uuid);
            return;
        }

        if (worldGuardHook.isHooked()) {
            Long lastCheck = lastRegionCheck.get(uuid);
            // The region is checked only once 1000 ms have passed since the last check: checked at
            // 3000, ticks up to 3999 skip it.
            if (lastCheck == null || currentTime - lastCheck >= 1000) {
                if (!worldGuardHook.canCombat(player)) {
                    combatTimers.remove(uuid);
                    combatStartTimes.remove(uuid);
                    combatOpponents.remove(uuid);
                    lastRegionCheck.remove(uuid);
                    worldGuardHook.clearCache(player);
                    player.sendActionBar(Component.text("You are no longer in combat.", COLOR_GREEN));
                    return;
                }
                lastRegionCheck.put(uuid, currentTime);
            }
        }

        int timeLeft = combatTimers.getOrDefault(uuid, 0);
        long startTime = combatStartTimes.getOrDefault(uuid, currentTime);
        long elapsedMillis = currentTime - startTime;
        // Example with a 15-second timer: 2300 ms elapsed gives ceil(12.7) = 13, and 15000 ms
        // gives 0, which ends combat.
        int timeRemaining = (int) Math.ceil(defaultTimer - (elapsedMillis / 1000.0));

        if (timeLeft > 0 && timeRemaining > 0) {
            // The stored value is only rewritten when the shown second changes, though the action
            // bar is resent every tick.
            if (timeRemaining != timeLeft) {
                combatTimers.put(uuid, timeRemaining);
            }
            player.sendActionBar(HexSupport.formatWithTimer(baseCombatComponent, timeRemaining));
        } else {
            combatTimers.remove(uuid);
            combatStartTimes.remove(uuid);
            combatOpponents.remove(uuid);
            lastRegionCheck.remove(uuid);
            worldGuardHook.clearCache(player);
            player.sendActionBar(Component.text("You are no longer in combat.", COLOR_GREEN));
        }
    }

    public void handleLogout(Player player) {
        if (isInCombat(player)) {
            // During plugin shutdown tagged players are only untagged, not killed.
            if (DonutCombat.getInstance().isShuttingDown()) {
                untag(player);
                return;
            }
            
            combatLoggers.put(player.getUniqueId(), true);
            // Read before the kill and untag below clear the opponent entry
            UUID opponentUUID = combatOpponents.get(player.getUniqueId());
            // The logger flag is set just above and removed at the end, so a death event raised
            // during this method sees isCombatLogging true.
            player.setHealth(0);
            Bukkit.broadcast(Component.text(player.getName() + " combat logged and was slain!", COLOR_RED));
            untag(player);
            
            // The opponent is freed only if the setting is on, they are still online and they are
            // still tagged.
            if (untagOpponentOnCombatLog) {
                if (opponentUUID != null) {
                    Player opponent = Bukkit.getPlayer(opponentUUID);
                    if (opponent != null && isInCombat(opponent)) {
                        untag(opponent);
                        opponent.sendActionBar(Component.text("You are no longer in combat.", COLOR_GREEN));
                    }
                }
            }
            
            combatLoggers.remove(player.getUniqueId());
        }
    }

    public boolean isCombatLogging(Player player) {
        return combatLoggers.containsKey(player.getUniqueId());
    }
    
    public boolean isEnderPearlBlocked() {
        return blockEnderPearlInRegions;
    }
    
    public boolean isElytraBlocked() {
        return blockElytraInRegions;
    }
    
    public boolean isElytraDisabledInCombat() {
        return disableElytraInCombat;
    }
    
    public int getDefaultTimer() {
        return defaultTimer;
    }
    
    public boolean isWindChargeTagEnabled() {
        return windChargeTagEnabled;
    }
    
    public boolean isProjectileTagEnabled() {
        return projectileTagEnabled;
    }
}
