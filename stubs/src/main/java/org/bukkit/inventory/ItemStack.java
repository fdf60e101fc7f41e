// Stand-in for Bukkit's ItemStack: only its meta is kept, as a copy, since nothing reads type or amount.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private ItemMeta meta = new ItemMeta();

	public ItemStack(Material type) {
	}

	public ItemStack(Material type, int amount) {
	}

	public ItemMeta getItemMeta() {
		return meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta.clone();
	}
}
