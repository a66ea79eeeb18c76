// Stand-in for the ImprovedManhunt plug-in, not the real one.
package com.brivovik.ImprovedManhunt;

import org.bukkit.configuration.file.FileConfiguration;

public class CustomConfig {
	private static final FileConfiguration config = new FileConfiguration() {};

	public static FileConfiguration getFileConfig() { return config; }
}
