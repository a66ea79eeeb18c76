// Stand-in for the Bukkit API, not the real one.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	public void onEnable() {}

	@Override
	public Server getServer() { return Bukkit.getServer(); }

	/** The command plugin.yml declares under this name, or null. */
	public PluginCommand getCommand(String name) { return getServer().getPluginCommand(name); }
}
