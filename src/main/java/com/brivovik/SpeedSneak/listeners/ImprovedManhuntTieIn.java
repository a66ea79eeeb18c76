/*
 * Once ImprovedManhunt is enabled, its hunt has started and its config has speedSneak set to true,
 * the first player move event replaces the SpeedSneak include and exempt sets with the current
 * speedrunners. Speedrunners then trigger sneak links and cannot be chosen as targets.
 */
package com.brivovik.SpeedSneak.listeners;

import com.brivovik.ImprovedManhunt.CustomConfig;
import com.brivovik.ImprovedManhunt.commands.HuntCmd;
import com.brivovik.ImprovedManhunt.commands.Speedrunner;
import com.brivovik.SpeedSneak.commands.SpeedSneak;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class ImprovedManhuntTieIn implements Listener {

    /**
     * Set after the first copy and never cleared, so later speedrunner changes are not picked up
     * by this listener instance.
     */
    private boolean assigned = false;

    @EventHandler
    public void setupTeams(PlayerMoveEvent e){
        if(Bukkit.getServer().getPluginManager().isPluginEnabled("ImprovedManhunt")){
            if(HuntCmd.hasStarted){
                if (CustomConfig.getFileConfig().getBoolean("speedSneak")) {
                    if (!assigned) {
                        SpeedSneak.include.clear();
                        SpeedSneak.exempt.clear();

                        for (UUID u : Speedrunner.speedrunners) {
                            SpeedSneak.include.add(u);
                            SpeedSneak.exempt.add(u);
                        }

                        assigned = true;
                    }
                }
            }
        }
    }
}
