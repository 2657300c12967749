// Stand-in for Paper's InventoryType.
package org.bukkit.event.inventory;

public enum InventoryType {
    PLAYER;

    public enum SlotType {
        ARMOR,
        CONTAINER,
        QUICKBAR
    }
}
