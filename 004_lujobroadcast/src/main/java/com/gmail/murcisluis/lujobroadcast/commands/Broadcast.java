/*
 * Joins the arguments with spaces, translates & color codes, puts the configured prefix in front
 * and hands the text to sendBroadcast as a global chat message. PLAYER debug is used, so the
 * console logs only the raw text.
 */
package com.gmail.murcisluis.lujobroadcast.commands;

import com.gmail.murcisluis.lujobroadcast.LujoBroadcast;
import com.gmail.murcisluis.lujobroadcast.filesconfiguration.CommentedFileConfig;
import com.gmail.murcisluis.lujobroadcast.utils.Debug;
import com.gmail.murcisluis.lujobroadcast.utils.Objetive;
import com.gmail.murcisluis.lujobroadcast.utils.Type;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

@CommandInfo(name = "broadcast", requiresPlayer = false, permission = "lujo.broadcast", description = "Send to all players message")
public class Broadcast extends PluginCommand {

    @Override
    public void execute(final CommandSender sender, String[] args) {
        CommentedFileConfig config = LujoBroadcast.getInstance().getCConfig();
        String prefix = ChatColor.translateAlternateColorCodes('&',config.getConfig().getString("prefix"));

        // With no arguments, only a usage hint goes to the caller and nothing is broadcast.
        if (args.length==0) {
            sender.sendMessage("Use correctly /broadcast message o /lujobroadcast broadcast message");
            return;
        }

        List<String> mensaje = Arrays.asList(args);

        String m = ChatColor.translateAlternateColorCodes('&',mensaje.stream().collect(Collectors.joining(" ")));

        // The console is passed as sender, not the caller. Under GLOBAL that sender receives no
        // error, and the null args is logged as none.
        LujoBroadcast.getInstance().sendBroadcast(Bukkit.getConsoleSender(), Objetive.GLOBAL,Debug.PLAYER,Type.CHAT,null,prefix+m);

    }

}
