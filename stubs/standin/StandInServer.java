// Stand-in for a Minecraft server, not a real one: it loads the plug-in that plugin.yml names, keeps the
// online players, fires events, runs repeating tasks as ticks pass and takes its lines from the console.
package standin;

import com.brivovik.ImprovedManhunt.CustomConfig;
import com.brivovik.ImprovedManhunt.commands.HuntCmd;
import com.brivovik.ImprovedManhunt.commands.Speedrunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
	private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Set<String> enabled = new HashSet<>();
	private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
	private final List<Task> tasks = new ArrayList<>();
	private long tick = 0;

	private static class Task {
		Runnable run;
		long next;
		long period;
	}

	/** Loads plugin.yml from the class path, creates its commands and its main class, and enables it. */
	public static StandInServer start() throws ReflectiveOperationException {
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		for (Object name : ((Map<?, ?>) yml.get("commands")).keySet())
			server.commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString()));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		server.enabled.add((String) yml.get("name"));
		plugin.onEnable();
		return server;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				server.line(line);
			} catch (RuntimeException e) {
				System.out.println("Error: " + e);
			}
		}
	}

	/** One console line, as the README lists them. */
	public void line(String line) {
		String[] w = line.split(" ", -1);
		if (w[0].equals("join")) {
			StandInPlayer p = new StandInPlayer(w[1], w.length > 2 && w[2].equals("op"));
			players.put(w[1].toLowerCase(), p);
			fire(new PlayerJoinEvent(p));
		} else if (w[0].equals("tick")) {
			for (long end = tick + Long.parseLong(w[1]); tick < end; tick++)
				for (Task t : tasks)
					if (t.next <= tick) {
						t.next = tick + t.period;
						t.run.run();
					}
		} else if (w[0].equals("manhunt")) {
			// What the ImprovedManhunt plug-in does when a hunt with speed sneak starts.
			enabled.add("ImprovedManhunt");
			CustomConfig.getFileConfig().set("speedSneak", true);
			HuntCmd.hasStarted = true;
			Speedrunner.speedrunners.clear();
			for (int i = 1; i < w.length; i++)
				Speedrunner.speedrunners.add(getPlayerExact(w[i]).getUniqueId());
		} else if (!players.containsKey(w[0].toLowerCase()) || w.length < 2) {
			System.out.println("Unknown line: " + line);
		} else {
			StandInPlayer p = players.get(w[0].toLowerCase());
			if (w[1].equals("sneak")) {
				fire(new PlayerToggleSneakEvent(p, !p.sneaking));
				p.sneaking = !p.sneaking;
			} else if (w[1].equals("move")) {
				fire(new PlayerMoveEvent(p));
			} else if (w[1].equals("quit")) {
				// Drops the player without firing a quit event; Bukkit sends PlayerQuitEvent to
				// listeners.
				players.remove(w[0].toLowerCase());
			} else {
				boolean tab = w[1].equals("tab");
				int at = tab ? 2 : 1;
				String label = w[at].substring(1);
				PluginCommand command = w[at].startsWith("/") ? commands.get(label.toLowerCase()) : null;
				String[] args = Arrays.copyOfRange(w, at + 1, w.length);
				if (command == null)
					System.out.println("Unknown command: " + w[at]);
				else if (tab)
					System.out.println(command.tabComplete(p, label, args));
				else
					command.execute(p, label, args);
			}
		}
	}

	private void fire(Event event) {
		for (Map.Entry<Listener, Method> h : handlers) {
			if (h.getValue().getParameterTypes()[0].isInstance(event)) {
				try {
					h.getValue().invoke(h.getKey(), event);
				} catch (ReflectiveOperationException e) {
					// A failing handler ends the line here and skips the rest; Bukkit logs such an
					// error and calls the remaining handlers.
					throw new IllegalStateException(e.getCause());
				}
			}
		}
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		// Finds public handlers only and keeps registration order; Bukkit also registers private
		// ones declared in the listener and orders by priority.
		for (Method m : listener.getClass().getMethods())
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1)
				handlers.add(Map.entry(listener, m));
	}

	@Override
	public boolean isPluginEnabled(String name) { return enabled.contains(name); }

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		Task t = new Task();
		t.run = task;
		t.next = tick + delay;
		t.period = period;
		tasks.add(t);
		return tasks.size();
	}

	@Override
	public PluginManager getPluginManager() { return this; }

	@Override
	public BukkitScheduler getScheduler() { return this; }

	@Override
	public PluginCommand getPluginCommand(String name) { return commands.get(name.toLowerCase()); }

	@Override
	public Player getPlayer(UUID id) {
		for (StandInPlayer p : players.values())
			if (p.getUniqueId().equals(id))
				return p;
		return null;
	}

	@Override
	public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }

	@Override
	public Collection<? extends Player> getOnlinePlayers() { return players.values(); }

	@Override
	public int broadcastMessage(String message) {
		for (StandInPlayer p : players.values())
			p.sendMessage(message);
		return players.size();
	}
}
