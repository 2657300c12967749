// Stand-in for Paper's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {

    private final HumanEntity whoClicked;
    private final InventoryType.SlotType slotType;
    private final ItemStack currentItem;
    private final ItemStack cursor;
    private final boolean shiftClick;

    /**
     * Cursor and shift-click are fixed here; Paper reads them from the open view and the click
     * type.
     */
    public InventoryClickEvent(HumanEntity whoClicked, InventoryType.SlotType slotType, ItemStack currentItem,
                               ItemStack cursor, boolean shiftClick) {
        this.whoClicked = whoClicked;
        this.slotType = slotType;
        this.currentItem = currentItem;
        this.cursor = cursor;
        this.shiftClick = shiftClick;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryType.SlotType getSlotType() {
        return slotType;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }
}
