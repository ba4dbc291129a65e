/*
 * Builds one color-translated message listing each subcommand's name and description between two
 * header lines, and sends it to the caller.
 */
package com.gmail.murcisluis.lujobroadcast.commands;

import java.util.List;

import lombok.Setter;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

@CommandInfo(name = "help", prefixOnly = true, requiresPlayer = false)
public class Help extends PluginCommand {

    /**
     * Set by Prefix.setSubcommands during startup; execute iterates it, so it must be set first.
     */
    @Setter
    private List<PluginCommand> subcommands;

    @Override
    public void execute(final CommandSender sender, String[] args) {
        StringBuilder help = new StringBuilder();
        String separator = "========";
        help.append("&6"+separator+" LujoBroadcast Help " + separator );

        for (int i = 0 ; i<subcommands.size();i++) {
            help.append("\n"+subcommands.get(i).getCommandInfo().name()+ " : "+subcommands.get(i).getCommandInfo().description());
        }
        help.append("\n&6"+separator+" LujoBroadcast Help "+ separator);

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', help.toString()));

    }
}
