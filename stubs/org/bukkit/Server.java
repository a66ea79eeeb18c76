// Stand-in for the Bukkit API, not the real one.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	PluginCommand getPluginCommand(String name);

	Player getPlayer(UUID id);

	/** The online player with exactly this name, ignoring case, or null. */
	Player getPlayerExact(String name);

	Collection<? extends Player> getOnlinePlayers();

	/** Sends the message to every online player and returns how many got it. */
	int broadcastMessage(String message);
}
