// Stand-in for Bukkit's Player: an online player of the stand-in server, who prints what he is shown.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.ItemMeta;

public class Player extends CommandSender {
	private Inventory open;

	public Player(String name, boolean op, PrintStream out) {
		super(name, op, out);
	}

	// Made from the name, so a name keeps its balance across restarts.
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8));
	}

	public Location getLocation() {
		return new Location();
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
	}

	public Inventory getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory inv) {
		open = inv;
		print("opens " + inv.getTitle());
		for (int i = 0; i < inv.getSize(); i++) {
			if (inv.getItem(i) != null) {
				ItemMeta meta = inv.getItem(i).getItemMeta();
				print("  " + i + ": " + meta.getDisplayName() + (meta.getLore() == null ? "" : " " + meta.getLore()));
			}
		}
	}

	public void closeInventory() {
		if (open != null) {
			print("closes " + open.getTitle());
		}
		open = null;
	}
}
