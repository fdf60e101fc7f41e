// Stand-in for Bukkit's CommandSender: the console or a player; what it is sent is printed without colour codes.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {
	private final String name;
	private final boolean op;
	private final PrintStream out;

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
		return op;
	}

	public void sendMessage(String message) {
		print(message);
	}

	protected void print(String text) {
		out.println("[" + name + "] " + text.replaceAll("\u00A7.", ""));
	}
}
