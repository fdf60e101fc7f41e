// Stand-in for Bukkit's InventoryType: a chest menu or a player's own inventory.
package org.bukkit.event.inventory;

public enum InventoryType {
	CHEST, PLAYER
}
