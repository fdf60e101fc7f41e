// Stand-in for Bukkit's Material: the item types the plug-in uses.
package org.bukkit;

public enum Material {
	CHEST, GOLD_INGOT, PAPER
}
