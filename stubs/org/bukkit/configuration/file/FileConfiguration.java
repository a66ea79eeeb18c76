// Stand-in for the Bukkit API, not the real one.
package org.bukkit.configuration.file;

import java.util.HashMap;
import java.util.Map;

public abstract class FileConfiguration {
	private final Map<String, Object> values = new HashMap<>();

	public boolean getBoolean(String path) { return Boolean.TRUE.equals(values.get(path)); }

	public void set(String path, Object value) { values.put(path, value); }
}
