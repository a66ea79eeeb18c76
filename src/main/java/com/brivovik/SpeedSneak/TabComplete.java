/*
 * Supplies tab completions for /speedsneak. The first argument is matched against the six
 * subcommand words. The second is matched against display names: of all online players after add
 * or exempt, of online players in SpeedSneak.include after remove, and of online players in
 * SpeedSneak.exempt after include. Each name list is a shared static buffer that is cleared and
 * refilled just before it is matched, so it shows only who is online at that keystroke.
 */
package com.brivovik.SpeedSneak;

import com.brivovik.SpeedSneak.commands.SpeedSneak;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class TabComplete implements TabCompleter{


    private static final List<String> COMMANDS = Arrays.asList("add", "remove", "include", "exempt", "list", "help");
    private static final ArrayList<String> ONLINE_NAMES = new ArrayList<>();
    private static final ArrayList<String> INCLUDED_NAMES = new ArrayList<>();
    private static final ArrayList<String> EXEMPT_NAMES = new ArrayList<>();
    /**
     * Two empty strings; matching a non-empty token against them gives an empty list, so no
     * suggestion appears.
     */
    private static final List<String> BLANK = Arrays.asList("","");

    /**
     * Refills ONLINE_NAMES; the add and exempt branches both use it.
     */
    private static void addNExempt() {
        ONLINE_NAMES.clear();
        for(Player p : Bukkit.getOnlinePlayers()) {
            ONLINE_NAMES.add(p.getDisplayName());
        }
    }
    private static void remove() {
        INCLUDED_NAMES.clear();
        for(UUID u : SpeedSneak.include) {
            // Players who are offline have no Player object and are left out.
            if(Bukkit.getPlayer(u) != null)
                INCLUDED_NAMES.add(Bukkit.getPlayer(u).getDisplayName());
        }
    }
    private static void include() {
        EXEMPT_NAMES.clear();
        for(UUID u : SpeedSneak.exempt) {
            if(Bukkit.getPlayer(u) != null)
                EXEMPT_NAMES.add(Bukkit.getPlayer(u).getDisplayName());
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // A third or later argument matches only BLANK, so it gets no real suggestion.
        if(args.length > 2){return StringUtil.copyPartialMatches(args[2], BLANK, new ArrayList<>());}
        else if(args.length == 2){
            if(args[0].equalsIgnoreCase("add")) {
                addNExempt();
                return StringUtil.copyPartialMatches(args[1], ONLINE_NAMES, new ArrayList<>());
            }
            else if(args[0].equalsIgnoreCase("remove")) {
                remove();
                return StringUtil.copyPartialMatches(args[1], INCLUDED_NAMES, new ArrayList<>());
            }
            else if(args[0].equalsIgnoreCase("exempt")) {
                addNExempt();
                return StringUtil.copyPartialMatches(args[1], ONLINE_NAMES, new ArrayList<>());
            }
            else if(args[0].equalsIgnoreCase("include")) {
                include();
                return StringUtil.copyPartialMatches(args[1], EXEMPT_NAMES, new ArrayList<>());
            }
            else return StringUtil.copyPartialMatches(args[1], BLANK, new ArrayList<>());
        }
        else if(args.length == 1){return StringUtil.copyPartialMatches(args[0], COMMANDS, new ArrayList<>());}
        else {return null;}
    }
}
