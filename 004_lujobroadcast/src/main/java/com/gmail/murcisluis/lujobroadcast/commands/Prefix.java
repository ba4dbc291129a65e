/*
 * Acts as the root command. It checks its own permission and player requirement, sends the first
 * argument's subcommand the remaining arguments, and completes either subcommand names or that
 * subcommand's flags. It holds the list built by LujoBroadcast.enableCommands and passes the same
 * list to Help.
 */
package com.gmail.murcisluis.lujobroadcast.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Getter;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@CommandInfo(name = "lujobroadcast", requiresPlayer = false, prefixOnly = false)
public class Prefix extends PluginCommand {

    @Getter
    private List<PluginCommand> subcommands = new ArrayList<>();

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!commandInfo.permission().isEmpty() && !sender.hasPermission(commandInfo.permission())) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to execute");

            return true;
        }
        if (commandInfo.requiresPlayer() && !(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "This command has executed by player");

            return true;
        }
        if (args.length == 0) {
            return true;
        }
        String name = args[0].toLowerCase();
        // Drops the subcommand name, so the subcommand sees only its own arguments: [broadcast,
        // hi] becomes [hi].
        args = Arrays.asList(args).subList(1, args.length).toArray(new String[0]);
        try {
            // Matches the lowercased first argument exactly. With no match, get(0) throws
            // IndexOutOfBoundsException, which is caught below, so unknown names do nothing;
            // returning true keeps Bukkit from printing usage.
            PluginCommand pluginCommand = this.subcommands.stream().filter(subcommand -> subcommand.commandInfo.name().equals(name)).collect(Collectors.toList()).get(0);
            pluginCommand.onCommand(sender, command, label, args);
        } catch (RuntimeException e) {
        // No subcommand with that name
        }
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (!commandInfo.permission().isEmpty() && !sender.hasPermission(commandInfo.permission())) {
            return null;
        }
        if (commandInfo.requiresPlayer() && !(sender instanceof Player)) {
            return null;
        }
        // For the first argument, offers the subcommand names that start with what has been typed.
        if (args.length == 1) {
            return subcommands.stream()
                    .filter(subcommand -> subcommand.getCommandInfo().name().startsWith(args[args.length - 1]))
                    .map(subcommand -> subcommand.getCommandInfo().name())
                    .collect(Collectors.toList());
        }
        String name = args[0];
        try {
            // For later arguments, matches the name case-insensitively and offers that
            // subcommand's flags that start with the last word. An unknown name makes get() throw,
            // which yields null.
            PluginCommand pluginCommand = this.subcommands.stream().filter(subcommand -> subcommand.commandInfo.name().equalsIgnoreCase(name)).findFirst().get();

            if (args[args.length - 1] == null || args.length <=1 ) {return null;}
                return pluginCommand.argsCommands.stream().filter(a->a.startsWith(args[args.length-1])).collect(Collectors.toList());

        } catch (RuntimeException e) {
            return null;
        }

    }

    public void  setSubcommands(List<PluginCommand> subcommands) {
        // Removes itself so that it neither routes to itself nor appears in Help. The list must
        // contain a command named help that is a Help, or the findAny().get() or the cast throws.
        subcommands.remove(this);
        this.subcommands=subcommands;

        Help help = (Help) subcommands.stream().filter(subcommand -> subcommand.commandInfo.name().equals("help")).findAny().get();
        help.setSubcommands(subcommands);
    }

}
