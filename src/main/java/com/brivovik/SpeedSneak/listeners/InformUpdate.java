/*
 * Handles each player join and sends that player alone one new-version line, reading the static
 * Main.update flag on every join rather than caching it.
 */
package com.brivovik.SpeedSneak.listeners;

import com.brivovik.SpeedSneak.Main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class InformUpdate implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();

        // Set by Main.checkForUpdate() at enable; only ops are told.
        if (Main.update && p.isOp()) {
            // Only the text after the prefix is blue.
            p.sendMessage("[SpeedSneak by ExampleDev] " + ChatColor.BLUE + "A new version is available at https://mods.example/speed-sneak!");
        }
    }
}
