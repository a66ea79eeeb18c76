// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
	/**
	 * Replaced by each setServer call; Bukkit itself throws if the server is set twice.
	 */
	private static Server server;

	private Bukkit() {}

	public static Server getServer() { return server; }

	/** Called by the stand-in server that starts the plug-in. */
	public static void setServer(Server server) { Bukkit.server = server; }

	public static PluginManager getPluginManager() { return server.getPluginManager(); }

	public static Player getPlayer(UUID id) { return server.getPlayer(id); }

	public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

	public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

	public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
}
