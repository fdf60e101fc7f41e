// Stand-in for a Minecraft server: loads one plug-in jar as a real server does, starts a stand-in Pastebin
// and takes console lines (see README.md). What players and the console are sent is printed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

import com.sun.net.httpserver.HttpServer;

import stub.Pastebin;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final CommandSender console;
	private final Logger logger;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private Map<String, Map<String, Object>> commands;
	private HttpServer pastebin;
	private JavaPlugin plugin;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		console = new CommandSender("CONSOLE", true, out);
		logger = new Logger("Server", null) {
			public void log(LogRecord record) {
				Server.this.out.println("[" + record.getLevel() + "] " + record.getMessage());
			}
		};
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args[1]), System.out);
		server.start(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null && server.console(line)) {
		}
		server.stop();
	}

	// The plug-in's classes are loaded by a class loader of their own, so each start begins with fresh static state.
	@SuppressWarnings("unchecked")
	public void start(File jar) throws Exception {
		pastebin = Pastebin.start();
		System.setProperty("pastebin.api", "http://127.0.0.1:" + pastebin.getAddress().getPort() + "/api/api_post.php");
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				synchronized (getClassLoadingLock(name)) {
					Class<?> c = findLoadedClass(name);
					try {
						return c != null ? c : findClass(name);
					} catch (ClassNotFoundException e) {
						return super.loadClass(name, resolve);
					}
				}
			}
		};
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.setDataFolder(new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
		pastebin.stop(0);
	}

	// Takes one console line; false for stop.
	public boolean console(String line) {
		String[] words = line.trim().split(" +", 2);
		try {
			if (words[0].equals("stop")) {
				return false;
			} else if (words[0].equals("join") && words.length > 1) {
				String[] name = words[1].split(" +");
				Player p = new Player(name[0], name.length > 1 && name[1].equals("op"), out);
				p.permissions.addAll(Arrays.asList(name).subList(1, name.length));
				players.put(name[0].toLowerCase(), p);
				out.println(name[0] + " joined");
			} else {
				CommandSender sender = words[0].equals("console") ? console : players.get(words[0].toLowerCase());
				if (sender == null || words.length < 2) {
					out.println("Unknown line: " + line);
				} else if (sender instanceof Player && words[1].startsWith("click ")) {
					click((Player) sender, Integer.parseInt(words[1].substring(6).trim()));
				} else {
					dispatchCommand(sender, words[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
		return true;
	}

	// Raw slots past the open inventory's size are the player's own, empty inventory.
	private void click(Player p, int rawSlot) throws Exception {
		Inventory top = p.getOpenInventory();
		if (top == null) {
			out.println(p.getName() + " has no open inventory");
		} else if (rawSlot < top.getSize()) {
			pluginManager.callEvent(new InventoryClickEvent(p, top, rawSlot, rawSlot));
		} else {
			pluginManager.callEvent(new InventoryClickEvent(p, new Inventory(36, "Inventory", InventoryType.PLAYER), rawSlot - top.getSize(), rawSlot));
		}
	}

	/**
	 * The lookup only matches a whole name, ignoring case, unlike Bukkit, which also returns an
	 * online player whose name starts with the given text.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// A command of plugin.yml goes to the plug-in; any other has no game here and is only printed.
	public boolean dispatchCommand(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		// Only the command names in plugin.yml are matched, unlike Bukkit, which also registers
		// their aliases.
		for (String name : commands.keySet()) {
			if (name.equalsIgnoreCase(words[0])) {
				try {
					if (!plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length))) {
						sender.sendMessage(String.valueOf(commands.get(name).get("usage")).replace("<command>", words[0]));
					}
				} catch (Throwable t) {
					sender.sendMessage("An internal error occurred while attempting to perform this command");
					t.printStackTrace(out);
				}
				return true;
			}
		}
		out.println(sender.getName() + " ran: " + line);
		return true;
	}
}
