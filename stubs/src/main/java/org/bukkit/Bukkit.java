// Stand-in for Bukkit's static entry point: the running stand-in server and chest inventories.
package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	// The holder is not kept: the plug-in passes none.
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title, InventoryType.CHEST);
	}
}
