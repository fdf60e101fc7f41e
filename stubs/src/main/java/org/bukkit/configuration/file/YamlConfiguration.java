// Stand-in for Bukkit's YamlConfiguration: loads a file into a new configuration.
package org.bukkit.configuration.file;

import java.io.File;

import org.bukkit.Bukkit;

public class YamlConfiguration extends FileConfiguration {

	// A file that cannot be read gives an empty configuration and a logged error.
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (Exception e) {
			Bukkit.getServer().getLogger().severe("Cannot load " + file + ": " + e);
		}
		return config;
	}
}
