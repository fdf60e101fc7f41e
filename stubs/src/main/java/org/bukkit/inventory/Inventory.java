// Stand-in for Bukkit's Inventory: titled slots that hold items.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class Inventory {
	private final ItemStack[] items;
	private final String title;
	private final InventoryType type;

	/**
	 * A class built directly here, unlike Bukkit's Inventory, an interface.
	 */
	public Inventory(int size, String title, InventoryType type) {
		this.items = new ItemStack[size];
		this.title = title;
		this.type = type;
	}

	public int getSize() {
		return items.length;
	}

	public String getTitle() {
		return title;
	}

	public InventoryType getType() {
		return type;
	}

	public ItemStack getItem(int index) {
		return items[index];
	}

	public void setItem(int index, ItemStack item) {
		items[index] = item;
	}
}
