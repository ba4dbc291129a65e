/*
 * Disables and then re-enables this plugin through the plugin manager, so onDisable cancels the
 * broadcast tasks and onEnable rebuilds the config, commands and tasks from scratch.
 */
package com.gmail.murcisluis.lujobroadcast.commands;

import com.gmail.murcisluis.lujobroadcast.LujoBroadcast;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

@CommandInfo(name = "reload", prefixOnly = true, permission = "lujobroadcast.admin", requiresPlayer = false, description = "Reload LujoBroadcast")
public class Reload extends PluginCommand {

    @Override
    public void execute(final CommandSender sender, String[] args) {
        sender.sendMessage("Stoping plugin...");
        Bukkit.getServer().getPluginManager().disablePlugin(LujoBroadcast.getInstance());
        Bukkit.getServer().getPluginManager().enablePlugin(LujoBroadcast.getInstance());
        sender.sendMessage("Reload complete!");
    }

}
