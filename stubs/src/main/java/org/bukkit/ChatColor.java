// Stand-in for Bukkit's ChatColor: the colours the plug-in uses, written as '§' and their code.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	DARK_RED('4'), GOLD('6'), AQUA('b');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	public String toString() {
		return "\u00A7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
	}
}
