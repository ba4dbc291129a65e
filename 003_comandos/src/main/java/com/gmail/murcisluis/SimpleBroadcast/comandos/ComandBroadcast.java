/*
 * Broadcasts the command arguments to the whole server behind the "PREFIX" config value,
 * translating '&' colour codes. The console can always broadcast, and players need
 * simplebroadcast.use or operator status.
 */
package com.gmail.murcisluis.SimpleBroadcast.comandos;

import com.gmail.murcisluis.SimpleBroadcast.MClass;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ComandBroadcast implements CommandExecutor{

    private FileConfiguration config;
    public ComandBroadcast(MClass plu) {
        this.config = plu.getConfig();
    }

    /**
     * Puts a space before each word, so ["Hi","all"] becomes " Hi all". With no arguments, only
     * the prefix is left.
     */
    public String PrefixAndMessages(String[] mensaje) {
        String mes = "";
        for (String te:mensaje){
            mes = mes + " " + te;
        }
        // This reads the upper-case key "PREFIX", which is not the same key as the "Prefix" read
        // by the admin command.
        return ChatColor.translateAlternateColorCodes('&',config.getString("PREFIX")+mes);
    }

    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args){
        boolean executed = false;
        if (!(sender instanceof Player)) {
            // Even an empty argument list is broadcast and counted as executed.
            Bukkit.broadcastMessage(PrefixAndMessages(args));
            executed = true;
        }else{
            if(sender.hasPermission("simplebroadcast.use") || sender.isOp()){
                Bukkit.broadcastMessage(PrefixAndMessages(args));
                executed = true;
            }

        }
        return executed;
    }
}
