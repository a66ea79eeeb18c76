package com.brivovik.SpeedSneak;

import com.brivovik.SpeedSneak.commands.SpeedSneak;
import com.brivovik.SpeedSneak.listeners.ImprovedManhuntTieIn;
import com.brivovik.SpeedSneak.listeners.InformUpdate;
import com.brivovik.SpeedSneak.listeners.TriggerSneak;

import java.io.IOException;
import java.net.URL;
import java.util.Objects;
import java.util.Scanner;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitScheduler;

public class Main extends JavaPlugin {

	/**
	 * Set true only by checkForUpdate() when the fetched version exceeds 10000; nothing here resets it.
	 */
	public static boolean update = false;

	public void onEnable() {
		Bukkit.getPluginManager().registerEvents(new ImprovedManhuntTieIn(), this);
		Bukkit.getPluginManager().registerEvents(new InformUpdate(), this);
		Bukkit.getPluginManager().registerEvents(new TriggerSneak(), this);
		// Fails enable at once if "speedsneak" is not declared for this plugin, instead of a null
		// error later.
		Objects.requireNonNull(getCommand("speedsneak")).setExecutor(new SpeedSneak());
		Objects.requireNonNull(getCommand("speedsneak")).setTabCompleter(new TabComplete());
		final BukkitScheduler scheduler = getServer().getScheduler();
		// Every second, give all linked players Speed X
		scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				if(!TriggerSneak.link.isEmpty())
					for (UUID u: TriggerSneak.link.values()) {
						// 21 ticks outlasts the 20-tick period by one tick so Speed never lapses
						// between runs; amplifier 9 is level X.
						// A linked player who is offline is skipped.
						if(Bukkit.getPlayer(u) != null)
							Bukkit.getPlayer(u).addPotionEffect(new PotionEffect(PotionEffectType.SPEED,21,9));
					}
			}
		}, 0L, 20L);
		try {
			checkForUpdate();
		} catch (IOException e) {
			System.out.println("[SpeedSneak] Could not check for updates: " + e);
		}
	}

	public void checkForUpdate() throws IOException {
		final String urlString = System.getProperty("speedsneak.updateUrl", "https://updates.example/SpeedSneak/Fabric/version.txt");
		URL url = new URL(urlString);

		Scanner sc = new Scanner(url.openStream());

		StringBuffer sb = new StringBuffer();
		while(sc.hasNext()) {
			sb.append(sc.next());
		}
		//Result contains the version available
		String result = sb.toString();
		// Strips anything in angle brackets, e.g. "<p>10001</p>" becomes "10001"; tokens were
		// already joined without whitespace.
		result = result.replaceAll("<[^>]*>","");  //result is String
		if(isInteger(result)) {
			//parse result to integer
			int newVersion = Integer.parseInt(result);
			System.out.println(result);
			// Positive only when the remote number is above 10000, e.g. 10003 gives 3 and sets
			// update.
			int versionsAhead = newVersion - 10000;
			if(versionsAhead <= 0) {
				System.out.println("[ImprovedManhunt by ExampleDev] " + ChatColor.BLUE + "On latest version!");

			} else {
				System.out.println("[Improved Manhunt by ExampleDev] " + ChatColor.BLUE + "A new version is available at https://mods.example/speed-sneak!");
				update = true;
			}
		}
	}
	/**
	 * False for anything Integer.parseInt rejects, including values beyond int range.
	 */
	private static boolean isInteger(String s) {
		try {
			Integer.parseInt(s);
		} catch(NumberFormatException e) {
			return false;
		}
		return true;
	}
}
