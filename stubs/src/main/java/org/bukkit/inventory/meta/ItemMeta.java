// Stand-in for Bukkit's ItemMeta: an item's display name and lore; the lore is kept as a copy.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta {
	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public List<String> getLore() {
		return lore;
	}

	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	public ItemMeta clone() {
		ItemMeta meta = new ItemMeta();
		meta.displayName = displayName;
		meta.setLore(lore);
		return meta;
	}
}
