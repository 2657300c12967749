// Stand-in for Paper's PlayerInventory interface.
package org.bukkit.inventory;

public interface PlayerInventory {

    ItemStack[] getContents();

    ItemStack getChestplate();
}
