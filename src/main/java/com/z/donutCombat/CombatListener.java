/*
 * Turns player-versus-player hits into combat tags on CombatManager and blocks some actions while
 * a player is tagged. Melee, wind-charge and arrow hits each pass the same filters: both sides are
 * players, neither is an NPC per the Citizens hook, and the WorldGuard hook allows combat for
 * both. Then both players are tagged, at most once a second each, tracked in lastTagged. The
 * command, ender pearl, glide, inventory, interact and hand-swap handlers ask CombatManager
 * whether to cancel, with repeat warnings limited by lastElytraMessage. Quit and death handlers
 * pass the player to CombatManager and drop their entries from both maps and the WorldGuard cache.
 */
package com.z.donutCombat;

import com.z.donutCombat.hook.CitizensHook;
import com.z.donutCombat.hook.WorldGuardHook;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextColor;

import org.bukkit.Material;
import org.bukkit.SoundCategory;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.WindCharge;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class CombatListener implements Listener {

    private final CombatManager combatManager;
    private final CitizensHook citizensHook;
    private final WorldGuardHook worldGuardHook;
    /**
     * Command prefixes rebuilt on every loadSettings call and compared in lower case against each
     * command a tagged player types.
     */
    private Set<String> disabledCommands;
    /**
     * Built from the sound, volume and pitch config keys and played whenever a blocked action is
     * reported.
     */
    private SoundWrapper blockedSound;
    /**
     * Last time in epoch milliseconds each player was tagged by any of the hit handlers, so a
     * burst of hits renews the tag at most once per second.
     */
    private final Map<UUID, Long> lastTagged = new ConcurrentHashMap<>();
    /**
     * Last time each player was shown an elytra warning, read and written only by
     * sendElytraBlockedMessage.
     */
    private final Map<UUID, Long> lastElytraMessage = new ConcurrentHashMap<>();
    /**
     * Minimum gap in milliseconds between two elytra warnings to the same player.
     */
    private static final long ELYTRA_MESSAGE_COOLDOWN = 2000;

    private static final TextColor COLOR_RED = TextColor.color(255, 0, 0);
    private static final TextColor COLOR_GREEN = TextColor.color(0, 255, 0);

    /**
     * Both hooks are read from the DonutCombat singleton, so the plugin instance and its hooks
     * must exist before this listener is built.
     */
    public CombatListener(CombatManager combatManager) {
        this.combatManager = combatManager;
        this.citizensHook = DonutCombat.getInstance().getCitizensHook();
        this.worldGuardHook = DonutCombat.getInstance().getWorldGuardHook();
        loadSettings();
    }

    /**
     * Can be called again to pick up a config reload, since both fields it sets are replaced
     * rather than final.
     */
    public void loadSettings() {
        this.disabledCommands = new HashSet<>(DonutCombat.getInstance().getConfig().getStringList("disabled-commands"));
        String soundName = DonutCombat.getInstance().getConfig().getString("sound", "minecraft:entity.villager.no");
        double volume = DonutCombat.getInstance().getConfig().getDouble("volume", 1.0);
        double pitch = DonutCombat.getInstance().getConfig().getDouble("pitch", 1.0);
        blockedSound = new SoundWrapper(soundName, volume, pitch);
    }

    @EventHandler
    public void onPlayerDamage(EntityDamageByEntityEvent event) {
        if (event.isCancelled() || !(event.getEntity() instanceof Player) || !(event.getDamager() instanceof Player)) {
            return;
        }

        Player victim = (Player) event.getEntity();
        Player attacker = (Player) event.getDamager();

        if (citizensHook.isHooked() && (citizensHook.isNPC(victim) || citizensHook.isNPC(attacker))) {
            return;
        }

        if (worldGuardHook.isHooked() && (!worldGuardHook.canCombat(victim) || !worldGuardHook.canCombat(attacker))) {
            return;
        }

        long now = System.currentTimeMillis();
        UUID victimId = victim.getUniqueId();
        UUID attackerId = attacker.getUniqueId();
        // A player is tagged again only once 1000 ms have passed: tagged at 5000, a hit at 5600 is
        // skipped because 6000 > 5600, and a hit at 6000 tags again.
        boolean shouldTagVictim = !lastTagged.containsKey(victimId) || lastTagged.get(victimId) + 1000 <= now;
        boolean shouldTagAttacker = !lastTagged.containsKey(attackerId) || lastTagged.get(attackerId) + 1000 <= now;

        // Each side is throttled on its own, so a fresh attacker can be tagged while the victim's
        // renewal is still being held back.
        if (shouldTagVictim) {
            combatManager.tag(victim, attacker);
            lastTagged.put(victimId, now);
        }
        if (shouldTagAttacker) {
            combatManager.tag(attacker, victim);
            lastTagged.put(attackerId, now);
        }
    }

    /**
     * Runs at MONITOR with cancelled events ignored, so it only reacts after other plugins have
     * decided the hit stands.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onWindChargeHit(ProjectileHitEvent event) {
        if (!combatManager.isWindChargeTagEnabled()) return;
        if (!(event.getEntity() instanceof WindCharge)) return;
        if (!(event.getHitEntity() instanceof Player)) return;
        
        Projectile projectile = event.getEntity();
        ProjectileSource source = projectile.getShooter();
        if (!(source instanceof Player)) return;
        
        Player attacker = (Player) source;
        Player victim = (Player) event.getHitEntity();
        
        // A player hit by their own wind charge is never tagged.
        if (attacker.equals(victim)) return;
        
        if (citizensHook.isHooked() && (citizensHook.isNPC(victim) || citizensHook.isNPC(attacker))) {
            return;
        }
        
        if (worldGuardHook.isHooked()) {
            if (!worldGuardHook.canCombat(victim)) return;
            if (!worldGuardHook.canCombat(attacker)) return;
            // Besides both players' positions, the point where the charge landed must also allow
            // combat.
            if (projectile.getLocation() != null && !worldGuardHook.canCombatAtLocation(projectile.getLocation())) {
                return;
            }
        }

        long now = System.currentTimeMillis();
        UUID victimId = victim.getUniqueId();
        UUID attackerId = attacker.getUniqueId();
        boolean shouldTagVictim = !lastTagged.containsKey(victimId) || lastTagged.get(victimId) + 1000 <= now;
        boolean shouldTagAttacker = !lastTagged.containsKey(attackerId) || lastTagged.get(attackerId) + 1000 <= now;

        if (shouldTagVictim) {
            combatManager.tag(victim, attacker);
            lastTagged.put(victimId, now);
        }
        if (shouldTagAttacker) {
            combatManager.tag(attacker, victim);
            lastTagged.put(attackerId, now);
        }
    }

    @EventHandler
    public void onArrowHit(EntityDamageByEntityEvent event) {
        // Skipped entirely when the projectile-tag setting is off; shooter and victim then pass
        // the same filters and one-second throttle as melee hits.
        if (!combatManager.isProjectileTagEnabled()) return;
        if (!(event.getEntity() instanceof Player)) return;
        if (!(event.getDamager() instanceof AbstractArrow)) return;
        if (event.isCancelled()) return;
        
        AbstractArrow arrow = (AbstractArrow) event.getDamager();
        ProjectileSource source = arrow.getShooter();
        if (!(source instanceof Player)) return;
        
        Player attacker = (Player) source;
        Player victim = (Player) event.getEntity();
        
        // Self-hits are ignored here too.
        if (attacker.equals(victim)) return;
        
        if (citizensHook.isHooked() && (citizensHook.isNPC(victim) || citizensHook.isNPC(attacker))) {
            return;
        }
        
        if (worldGuardHook.isHooked() && (!worldGuardHook.canCombat(victim) || !worldGuardHook.canCombat(attacker))) {
            return;
        }

        long now = System.currentTimeMillis();
        UUID victimId = victim.getUniqueId();
        UUID attackerId = attacker.getUniqueId();
        boolean shouldTagVictim = !lastTagged.containsKey(victimId) || lastTagged.get(victimId) + 1000 <= now;
        boolean shouldTagAttacker = !lastTagged.containsKey(attackerId) || lastTagged.get(attackerId) + 1000 <= now;

        if (shouldTagVictim) {
            combatManager.tag(victim, attacker);
            lastTagged.put(victimId, now);
        }
        if (shouldTagAttacker) {
            combatManager.tag(attacker, victim);
            lastTagged.put(attackerId, now);
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        combatManager.handleLogout(player);
        lastTagged.remove(player.getUniqueId());
        lastElytraMessage.remove(player.getUniqueId());
        worldGuardHook.clearCache(player);
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player deadPlayer = event.getEntity();

        // Only tagged players get the forced drops or the combat-log death message; untagged
        // deaths keep the server's normal drop behaviour.
        if (combatManager.isInCombat(deadPlayer)) {
            // isCombatLogging is true only while handleLogout is running, which marks a death
            // caused by quitting in combat.
            if (combatManager.isCombatLogging(deadPlayer)) {
                event.deathMessage(Component.text(deadPlayer.getName() + " combat logged and was slain!", COLOR_RED));
            } else {
                // keepInventory is turned off and the drop list rebuilt from a clone of every
                // non-empty inventory slot, so items fall even where inventory would otherwise be
                // kept.
                event.setKeepInventory(false);
                event.getDrops().clear();

                for (ItemStack item : deadPlayer.getInventory().getContents()) {
                    if (item != null && !item.getType().isAir()) {
                        event.getDrops().add(item.clone());
                    }
                }
            }
            combatManager.untag(deadPlayer);
        }

        Player killer = deadPlayer.getKiller();
        // The killer is freed from combat right away instead of waiting out their timer.
        if (killer != null && killer.isOnline() && combatManager.isInCombat(killer)) {
            combatManager.untag(killer);
            killer.sendActionBar(Component.text("You are no longer in combat.", COLOR_GREEN));
        }

        // Per-player throttles and cache are cleared for both players, so their next fight starts
        // with an immediate tag and warning.
        lastTagged.remove(deadPlayer.getUniqueId());
        lastElytraMessage.remove(deadPlayer.getUniqueId());
        worldGuardHook.clearCache(deadPlayer);
        if (killer != null) {
            lastTagged.remove(killer.getUniqueId());
            lastElytraMessage.remove(killer.getUniqueId());
            worldGuardHook.clearCache(killer);
        }
    }

    @EventHandler
    public void onCommandPreprocess(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();

        // Untagged players are never checked, so disabled commands only apply in combat.
        if (!combatManager.isInCombat(player)) return;

        String message = event.getMessage().toLowerCase();
        // "/plugin:home" runs the same command as "/home", so it is matched without the namespace too.
        int colon = message.indexOf(':');
        int space = message.indexOf(' ');
        // Example: "/essentials:home bed" has the colon at 11 and the space at 16, giving "/home
        // bed". A colon after the first space, as in "/msg bob a:b", leaves the message unchanged.
        String unnamespaced = colon > 0 && (space < 0 || colon < space) ? "/" + message.substring(colon + 1) : message;

        for (String blocked : disabledCommands) {
            // Matching is by prefix on either form, so a blocked "/home" also stops "/homes" and
            // "/home bed". Only the first match cancels and warns.
            if (message.startsWith(blocked.toLowerCase()) || unnamespaced.startsWith(blocked.toLowerCase())) {
                event.setCancelled(true);
                player.sendMessage(Component.text("You cannot use this command while in combat!", COLOR_RED));
                playBlockedSound(player);
                return;
            }
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        // Both tagged status and the ender-pearl setting are required before anything else is
        // looked at.
        if (!combatManager.isInCombat(player) || !combatManager.isEnderPearlBlocked()) return;
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            ItemStack item = event.getItem();
            if (item != null && item.getType() == Material.ENDER_PEARL) {
                // A pearl is only cancelled when the WorldGuard hook is active and reports combat
                // as disallowed for the player; without the hook pearls are never blocked here.
                if (worldGuardHook.isHooked() && !worldGuardHook.canCombat(player)) {
                    event.setCancelled(true);
                    player.sendMessage(Component.text("You cannot use ender pearls in this region while in combat!", COLOR_RED));
                    playBlockedSound(player);
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityToggleGlide(EntityToggleGlideEvent event) {
        if (!(event.getEntity() instanceof Player)) return;

        Player player = (Player) event.getEntity();
        if (!combatManager.isInCombat(player)) return;

        // Only the start of gliding is checked; stopping a glide is never cancelled.
        if (event.isGliding()) {
            // The general elytra ban is checked first and returns, so a player gets at most one
            // message per attempt.
            if (combatManager.isElytraDisabledInCombat()) {
                event.setCancelled(true);
                sendElytraBlockedMessage(player, "You cannot use elytra while in combat!");
                return;
            }

            // The region-based block applies only when the elytra block setting is on and the
            // WorldGuard hook reports combat as disallowed.
            if (combatManager.isElytraBlocked() && worldGuardHook.isHooked() && !worldGuardHook.canCombat(player)) {
                event.setCancelled(true);
                sendElytraBlockedMessage(player, "You cannot use elytra in this region while in combat!");
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player)) return;
        
        Player player = (Player) event.getWhoClicked();
        if (!combatManager.isInCombat(player)) return;
        if (!combatManager.isElytraDisabledInCombat()) return;
        
        // Covers placing an elytra held on the cursor straight into an armor slot.
        if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
            ItemStack cursor = event.getCursor();
            
            if (cursor != null && cursor.getType() == Material.ELYTRA) {
                event.setCancelled(true);
                sendElytraBlockedMessage(player, "You cannot equip elytra while in combat!");
                return;
            }
        }
        
        // Covers shift-clicking an elytra from any non-armor slot, which would move it into the
        // chest slot.
        if (event.isShiftClick() && event.getCurrentItem() != null && 
            event.getCurrentItem().getType() == Material.ELYTRA && 
            event.getSlotType() != InventoryType.SlotType.ARMOR) {
            event.setCancelled(true);
            sendElytraBlockedMessage(player, "You cannot equip elytra while in combat!");
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onPlayerInteractElytra(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        if (!combatManager.isInCombat(player)) return;
        if (!combatManager.isElytraDisabledInCombat()) return;
        
        if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            ItemStack item = event.getItem();
            if (item != null && item.getType() == Material.ELYTRA) {
                ItemStack chestplate = player.getInventory().getChestplate();
                // Right-clicking an elytra equips it, so it is blocked unless one is already worn
                // in the chest slot.
                if (chestplate == null || chestplate.getType() != Material.ELYTRA) {
                    event.setCancelled(true);
                    sendElytraBlockedMessage(player, "You cannot equip elytra while in combat!");
                }
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onSwapHandItems(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        if (!combatManager.isInCombat(player)) return;
        if (!combatManager.isElytraDisabledInCombat()) return;
        
        ItemStack mainHand = event.getMainHandItem();
        ItemStack offHand = event.getOffHandItem();
        
        // Cancelled if either hand holds an elytra after the swap, since the event carries the
        // items each hand would end up with.
        if ((mainHand != null && mainHand.getType() == Material.ELYTRA) ||
            (offHand != null && offHand.getType() == Material.ELYTRA)) {
            event.setCancelled(true);
            sendElytraBlockedMessage(player, "You cannot equip elytra while in combat!");
        }
    }

    /**
     * Several handlers can fire for one click, so the warning and sound are throttled together.
     * Example: a warning at 10000 suppresses one at 11500, and the next goes out at 12000.
     */
    private void sendElytraBlockedMessage(Player player, String message) {
        UUID playerId = player.getUniqueId();
        long now = System.currentTimeMillis();
        Long lastMessage = lastElytraMessage.get(playerId);
        
        if (lastMessage == null || (now - lastMessage) >= ELYTRA_MESSAGE_COOLDOWN) {
            player.sendMessage(Component.text(message, COLOR_RED));
            playBlockedSound(player);
            lastElytraMessage.put(playerId, now);
        }
    }

    private void playBlockedSound(Player player) {
        // Nothing plays if the wrapper is missing or reports itself invalid, so a bad sound name
        // in the config only silences the warning.
        if (blockedSound != null && blockedSound.isValid()) {
            player.playSound(
                    player.getLocation(),
                    blockedSound.getSound(),
                    SoundCategory.MASTER,
                    blockedSound.getVolume(),
                    blockedSound.getPitch()
            );
        }
    }
}
