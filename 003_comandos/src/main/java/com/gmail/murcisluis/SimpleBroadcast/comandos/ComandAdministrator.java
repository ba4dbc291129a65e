/*
 * Handles the plugin's admin subcommands help, version and reload, and returns whether one of them
 * ran. The first argument picks the subcommand, compared without regard to case. The console may
 * run any of them without a permission check. Players need SimpleBroadcast.use or operator status
 * for help and version, and SimpleBroadcast.reload or operator status for reload. Reload calls
 * back into the plugin instance given to the constructor.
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

public class ComandAdministrator implements CommandExecutor {

    private MClass plugin;
    /**
     * Taken once from the plugin in the constructor, and read by every message that uses the
     * prefix.
     */
    private FileConfiguration config;

    public ComandAdministrator(MClass pl) {
        this.plugin = pl;
        this.config = pl.getConfig();

    }

    /**
     * Joins the "Prefix" value to the already colour-translated value at ruta, then translates '&'
     * codes again over the whole string, so codes in the prefix are converted too.
     */
    public String PrefixAndMessages(String ruta){
        return ChatColor.translateAlternateColorCodes('&', config.getString("Prefix") + messages(ruta));
    }

    public String messages(String ruta){
        return ChatColor.translateAlternateColorCodes('&', config.getString(ruta));
    }

    public boolean onCommand(CommandSender sender, Command comando, String label, String[] args) {
        // Stays false when there are no arguments, the subcommand is unknown, or a player lacks
        // the permission. In those cases Bukkit shows the command's usage text.
        Boolean checked = false;
        if(!(sender instanceof Player)){
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("help")) {
                    Bukkit.getConsoleSender().sendMessage("=======Help SimpleBroadcast============\n" +
                            "Alias broadcast: bc, br\n" +
                            "Alias simplebroadcast: sbroadcast, broadcastadmin\n" +
                            "/simplebroadcast version\n" +
                            "/simplebroadcast reload\n" +
                            "=======Help SimpleBroadcast============\n"
                    );
                    checked = true;
                } else if (args[0].equalsIgnoreCase("version")) {
                    // String concatenation turns a missing "Prefix" key into the literal text
                    // "null" before the colour codes are translated.
                    Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Prefix") + "The version is " + plugin.version));
                    checked = true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // The reload happens before the confirmation is sent, so the message only
                    // appears once the reload call has returned.
                    plugin.reload();
                    checked = true;
                    Bukkit.getConsoleSender().sendMessage("SimpleBroadcast has been recharged");
                }
            }
        }else {
            Player player = (Player) sender;
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("help")) {
                    // Version is checked against the same permission as help, while reload has its
                    // own permission.
                    if (player.hasPermission("SimpleBroadcast.use") || player.isOp()) {
                        player.sendMessage("=======Help SimpleBroadcast============\n" +
                                "Alias broadcast: bc, br\n" +
                                "Alias simplebroadcast: sbroadcast, broadcastadmin\n" +
                                "/simplebroadcast version\n" +
                                "/simplebroadcast reload\n" +
                                "=======Help SimpleBroadcast============\n"
                        );
                        checked = true;
                    }
                } else if (args[0].equalsIgnoreCase("version")) {
                    if (player.hasPermission("SimpleBroadcast.use") || player.isOp()) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Prefix") + "The version is " + plugin.version));
                        checked = true;
                    }
                } else if (args[0].equalsIgnoreCase("reload")) {
                    if (player.hasPermission("SimpleBroadcast.reload") || player.isOp()) {
                        plugin.reload();
                        player.sendMessage("SimpleBroadcast has been recharged");
                        checked = true;
                    }
                }
            }
        }
        return checked;
    }

}
