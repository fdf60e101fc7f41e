// Stand-in for Bukkit's CommandSender: the console or a player; what it is sent is printed without colour codes.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

public class CommandSender {
	private final String name;
	private final boolean op;
	private final PrintStream out;
	// Granted beside op, as a permissions plug-in would; the server fills it from "join NAME PERMISSION".
	public final Set<String> permissions = new HashSet<String>();

	public CommandSender(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return op;
	}

	// The only permission, shop.admin, defaults to op.
	public boolean hasPermission(String permission) {
		return op || permissions.contains(permission);
	}

	public void sendMessage(String message) {
		print(message);
	}

	protected void print(String text) {
		out.println("[" + name + "] " + text.replaceAll("\u00A7.", ""));
	}
}
