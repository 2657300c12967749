/*
 * Tests what a combat tag forbids by firing events at the plugin and checking whether each comes
 * back cancelled, along with the messages and sounds bob receives. Each test starts the plugin,
 * tags bob by letting alice hit him, then tries commands, ender pearls or elytra. The region tests
 * load WorldGuard and blacklist a spawn region over blocks 100 to 109, so moving bob to block 105
 * takes him where combat is off.
 */
package com.z.donutCombat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class BlockTest extends ServerTestBase {

    /**
     * Blacklist mode, so combat is off inside the region named spawn.
     */
    private static final String SPAWN_BLACKLISTED = "WorldGuard:\n  mode: blacklist\n  regions: [spawn]\n";
    private final ItemStack elytra = new ItemStack(Material.ELYTRA);

    private boolean command(String line) {
        return call(new PlayerCommandPreprocessEvent(bob, line)).isCancelled();
    }

    @Test
    void listedCommandsAreBlockedInCombat() throws Exception {
        start(null);
        assertFalse(command("/spawn"));
        hit(alice, bob);
        // Upper case and an argument after the name still match a listed command.
        assertTrue(command("/HOMES base"));
        assertFalse(command("/msg alice hi"));
        // One cancelled command gives one message and one sound, the sound listed as name, volume
        // and pitch.
        assertEquals(List.of("You cannot use this command while in combat!"), bob.messages);
        assertEquals(List.of("minecraft:entity.villager.no 1.0 1.0"), bob.sounds);
        // A plugin-name prefix does not get a listed command past the block.
        assertTrue(command("/someplugin:home base"));
    }

    @Test
    void anInvalidSoundPlaysNothing() throws Exception {
        start("disabled-commands: [/spawn]\nsound: not a sound\n");
        hit(alice, bob);
        assertTrue(command("/spawn"));
        // The command is still cancelled; only the unparseable sound is dropped.
        assertEquals(List.of(), bob.sounds);
    }

    @Test
    void pearlsAreBlockedWhereCombatIsOff() throws Exception {
        start(SPAWN_BLACKLISTED, "WorldGuard");
        region("spawn", 100);
        hit(alice, bob);
        ItemStack pearl = new ItemStack(Material.ENDER_PEARL);
        // At block 0, outside the spawn region, a tagged player may throw pearls.
        assertFalse(call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, pearl)).isCancelled());

        move(bob, 105);
        assertTrue(call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, pearl)).isCancelled());
        assertEquals(List.of("You cannot use ender pearls in this region while in combat!"), bob.messages);
    }

    @Test
    void elytraIsKeptOffWithOneMessageEveryTwoSeconds() throws Exception {
        start(null);
        hit(alice, bob);
        assertTrue(call(new EntityToggleGlideEvent(bob, true)).isCancelled());
        assertTrue(call(new InventoryClickEvent(bob, SlotType.ARMOR, null, elytra, false)).isCancelled());
        assertTrue(call(new InventoryClickEvent(bob, SlotType.CONTAINER, elytra, null, true)).isCancelled());
        assertTrue(call(new PlayerInteractEvent(bob, Action.RIGHT_CLICK_AIR, elytra)).isCancelled());
        assertTrue(call(new PlayerSwapHandItemsEvent(bob, null, elytra)).isCancelled());
        // Five blocked elytra actions in quick succession send only one message.
        assertEquals(List.of("You cannot use elytra while in combat!"), bob.messages);

        // Two seconds later the next block sends a message again, with the equip wording for a
        // hand swap.
        Thread.sleep(2000);
        call(new PlayerSwapHandItemsEvent(bob, elytra, null));
        assertEquals("You cannot equip elytra while in combat!", last(bob.messages));
    }

    @Test
    void allowedElytraStillCannotGlideWhereCombatIsOff() throws Exception {
        start("disable-elytra-in-combat: false\n" + SPAWN_BLACKLISTED, "WorldGuard");
        region("spawn", 100);
        hit(alice, bob);
        // Elytra are allowed in combat here, so outside the region gliding and equipping pass.
        assertFalse(call(new EntityToggleGlideEvent(bob, true)).isCancelled());
        assertFalse(call(new PlayerSwapHandItemsEvent(bob, null, elytra)).isCancelled());

        move(bob, 105);
        assertTrue(call(new EntityToggleGlideEvent(bob, true)).isCancelled());
    }
}
