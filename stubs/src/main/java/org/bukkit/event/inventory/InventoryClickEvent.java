// Stand-in for Bukkit's InventoryClickEvent: a player's click on a slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
	private final Player whoClicked;
	private final Inventory clickedInventory;
	private final int slot;
	private final int rawSlot;

	public InventoryClickEvent(Player whoClicked, Inventory clickedInventory, int slot, int rawSlot) {
		this.whoClicked = whoClicked;
		this.clickedInventory = clickedInventory;
		this.slot = slot;
		this.rawSlot = rawSlot;
	}

	public Player getWhoClicked() {
		return whoClicked;
	}

	public Inventory getClickedInventory() {
		return clickedInventory;
	}

	public int getSlot() {
		return slot;
	}

	public int getRawSlot() {
		return rawSlot;
	}

	public ItemStack getCurrentItem() {
		return clickedInventory.getItem(slot);
	}

	// The stand-in server moves no items, so there is nothing to cancel.
	public void setCancelled(boolean cancelled) {
	}
}
