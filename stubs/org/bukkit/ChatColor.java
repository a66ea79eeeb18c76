// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

public enum ChatColor {
	/**
	 * Just three colours here.
	 */
	RED('c'), AQUA('b'), BLUE('9');

	private final char code;

	ChatColor(char code) { this.code = code; }

	@Override
	public String toString() { return "\u00a7" + code; }
}
