/*
 * Handles /speedsneak with two static lists of player UUIDs: include holds trigger players and
 * exempt holds players kept out of the effect. TabComplete reads both lists, and remove also drops
 * the player from TriggerSneak.link. Anyone who is not an op can only list, while ops change the
 * lists by naming an online player exactly. Most branches end by sending both lists through
 * list(). onCommand returns true on every path, so Bukkit never prints the command's usage text.
 */
package com.brivovik.SpeedSneak.commands;

import com.brivovik.SpeedSneak.listeners.TriggerSneak;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpeedSneak implements CommandExecutor {
	/**
	 * Trigger players; the add branch checks for an existing entry first, so each UUID is stored
	 * at most once.
	 */
	public static ArrayList<UUID> include = new ArrayList<>();
	/**
	 * Exempt players; the exempt branch also refuses to store the same UUID twice.
	 */
	public static ArrayList<UUID> exempt = new ArrayList<>();

	/**
	 * An empty list prints a red notice in place of its heading; offline players are left out.
	 */
	public void  list(CommandSender sender) {
		if(include.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "No trigger players!");
		}else {
			sender.sendMessage(ChatColor.AQUA + "Included players: ");
			for(UUID uuid: include) {
				if(Bukkit.getPlayer(uuid) != null)
					sender.sendMessage(Bukkit.getPlayer(uuid).getDisplayName());
			}
		}
		if(exempt.isEmpty()) {
			sender.sendMessage(ChatColor.RED + "No player is exempt from effects of Speed Sneak!");
		}else {
			sender.sendMessage(ChatColor.AQUA + "Exempt players: ");
			for(UUID uuid: exempt) {
				if(Bukkit.getPlayer(uuid) != null)
					sender.sendMessage(Bukkit.getPlayer(uuid).getDisplayName());
			}
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("speedsneak")) {

			// Valid forms are one word, or a subcommand plus one player name; three or more
			// arguments are rejected here as well.
			if(args.length == 0 || args.length > 2) {
				sender.sendMessage(ChatColor.RED + "Incorrect usage: correct usage is /speedsneak [add/remove/include/exempt/list/help] "
				+ "[(player name)]");
				list(sender);
				return true;
			}else{
				// Set by the duplicate scans in add and exempt. When it is set, no branch returns,
				// and control falls through to the final return with no message sent.
				boolean dupe = false;

				// The op check comes before the subcommand is parsed, so a non-op gets the
				// permission notice even for a malformed subcommand.
				if(!sender.isOp()) {
					if(args[0].equalsIgnoreCase("list")) {
						list(sender);
						return true;
					}else{
						sender.sendMessage(ChatColor.RED + "You don't have permission to configure Speed sneak!");
						list(sender);
						return true;
					}
				}else if(args[0].equalsIgnoreCase("list")) {
					list(sender);
					return true;
				}else if(args[0].equalsIgnoreCase("add") && args.length == 2) {
					//Add player code
					Player p = Bukkit.getPlayerExact(args[1]);
					String s = args[1];
					if(p == null) {
						sender.sendMessage(ChatColor.RED + s + " is not online!");
						list(sender);
						return true;
					}
					// The whole list is scanned even after a match. For example, adding someone
					// already in include leaves the list unchanged and sends nothing.
					for(UUID u: include) {
						if(u.equals(p.getUniqueId())) {
							dupe = true;
						}
					}
					if(!dupe) {
						include.add(p.getUniqueId());
						Bukkit.broadcastMessage(ChatColor.AQUA + s + " has been added to Speed sneak!");
						list(sender);
						return true;
					}
				}else if(args[0].equalsIgnoreCase("remove") && args.length == 2) {
					Player p = Bukkit.getPlayerExact(args[1]);
					String s = args[1];
					if(p == null) {
						sender.sendMessage(ChatColor.RED + s+ " is not online!");
						list(sender);
						return true;
					}

					// Returning right after the removal keeps the for-each loop from stepping on
					// over the changed list. An online player who is not in include ends the loop
					// silently.
					if(!include.isEmpty()) {
						for(UUID u: include) {
							if(u.equals(p.getUniqueId())) {
								include.remove(p.getUniqueId());
								// A removed player's release is no longer seen, so the Speed they cause ends here.
								TriggerSneak.link.remove(p.getUniqueId());
								Bukkit.broadcastMessage(ChatColor.AQUA + s + " has been removed from Speed sneak!");
								return true;
							}
						}
					}else {
						// This branch and the silent no-match case skip list(), unlike add.
						sender.sendMessage(ChatColor.RED + "No players to remove!");}
				}else if(args[0].equalsIgnoreCase("include") && args.length == 2) {
					Player p = Bukkit.getPlayerExact(args[1]);
					String s = args[1];
					if(p == null) {
						// Include and exempt report an offline name without listing.
						sender.sendMessage(ChatColor.RED + "Player " + s + " is not online!");
						return true;
					}
					// Same remove-then-return pattern as remove. A player who is not exempt gets
					// no reply.
					if(!exempt.isEmpty()) {
						for(UUID u: exempt) {
							if(u.equals(p.getUniqueId())) {
								exempt.remove(p.getUniqueId());
								Bukkit.broadcastMessage(ChatColor.AQUA + s +" is included for the effects of Speed Sneak!");
								list(sender);
								return true;
							}
						}
					}else{
						sender.sendMessage(ChatColor.RED + "No players to include!");}
				}else if(args[0].equalsIgnoreCase("exempt") && args.length == 2) {
					Player p = Bukkit.getPlayerExact(args[1]);
					String s = args[1];
					if(p == null) {
						sender.sendMessage(ChatColor.RED + "Player " + s + " is not online!");
						return true;
					}
					// Same duplicate scan as add, this time over exempt.
					for(UUID u: exempt) {
						if(u.equals(p.getUniqueId())) {
							dupe = true;
						}
					}
					if(!dupe) {
						exempt.add(p.getUniqueId());
						Bukkit.broadcastMessage(ChatColor.AQUA + s + " is exempt from the effects of Speed Sneak!");
						list(sender);
						return true;
					}
				}else if(args[0].equalsIgnoreCase("help")) {
					sender.sendMessage("[SpeedSneak by ExampleDev]");
					sender.sendMessage(ChatColor.AQUA + "/speedsneak add (player): Adds a trigger player (i.e. a player who causes someone to get Speed X on sneaking)");
					sender.sendMessage("/speedsneak remove (player): Removes a trigger player");
					sender.sendMessage(ChatColor.AQUA + "/speedsneak include (player): Include a player for the effects of Speed sneak (i.e. Speed X)");
					sender.sendMessage("/speedsneak exempt (player): Exempts a player from the effects of Speed sneak");
					sender.sendMessage(ChatColor.AQUA + "/speedsneak list: List all trigger players and exempt players.");
					sender.sendMessage("No start command required, just configure and play!");
					sender.sendMessage(ChatColor.AQUA + "Linking with [Improved Manhunt] can be done with GUI using /mh, if Improved Manhunt is installed.");
					sender.sendMessage("[Speedsneak by ExampleDev]");
					return true;
				}else{
					// Also reached by add, remove, include or exempt without a player name.
					sender.sendMessage(ChatColor.RED + "Incorrect usage: correct usage is /speedsneak [add/remove/include/exempt/list/help] "
							+ "[(player name)]");
					list(sender);
					return true;
				}
			}
		}
		return true;
	}
}
