// Stand-in for the Bukkit API, not the real one.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;

public interface Player extends CommandSender {
	String getDisplayName();

	UUID getUniqueId();

	boolean isSneaking();

	boolean addPotionEffect(PotionEffect effect);
}
