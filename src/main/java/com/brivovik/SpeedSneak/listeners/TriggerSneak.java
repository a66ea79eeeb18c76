/*
 * When an included player starts sneaking, links them to a random online player. The candidates
 * exclude exempt players, players already linked as a target and the sneaker. When that player
 * stops sneaking, the link is removed. The static link map is shared with other code, and its
 * values keep each target held by at most one sneaker.
 */
package com.brivovik.SpeedSneak.listeners;

import com.brivovik.SpeedSneak.commands.SpeedSneak;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;

public class TriggerSneak implements Listener {

    /**
     * Reused per candidate: either rule sets it false, and it is reset to true before the next
     * online player is checked.
     */
    private boolean affected = true;
    private static ArrayList<UUID> randomList = new ArrayList<>();
    /**
     * Maps each sneaking player to their chosen target.
     */
    public static HashMap<UUID, UUID> link = new HashMap<>();

    @EventHandler
    public void onSneak(PlayerToggleSneakEvent e){
        Player p = e.getPlayer();

        for(UUID u : SpeedSneak.include) {
            if (p.getUniqueId().equals(u)) {

                // Taken as the state before this toggle, so false means the player is starting to
                // sneak.
                if (!p.isSneaking()) {
                    randomList.clear();

                    //Remove exempt players from list.
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        for (UUID exemptId : SpeedSneak.exempt) {
                            if (pl.getUniqueId().equals(exemptId))
                                affected = false;
                        }

                        //Players already linked to a sneaking player can't be picked again
                        if(link.containsValue(pl.getUniqueId())){
                            affected = false;
                        }

                        if (affected) {
                            randomList.add(pl.getUniqueId());
                        }

                        affected = true;
                        // Repeated on every pass, so the sneaker ends up out of the list whatever
                        // the iteration order.
                        randomList.remove(p.getUniqueId());
                    }

                    if (randomList.size() < 1) {
                        p.sendMessage(ChatColor.RED + "No other non-exempt online player!");
                        continue;
                    }

                    //Get a random player
                    int random = new Random().nextInt(randomList.size());
                    link.put(p.getUniqueId(), randomList.get(random));

                } else {
                    if (link.containsKey(p.getUniqueId())) {
                        link.remove(p.getUniqueId());
                    }
                }
            }
        }
    }

}
