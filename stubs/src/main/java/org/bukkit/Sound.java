// Stand-in for Bukkit's Sound (1.8 names): the sound the plug-in plays; the stand-in server plays none.
package org.bukkit;

public enum Sound {
	BAT_TAKEOFF
}
