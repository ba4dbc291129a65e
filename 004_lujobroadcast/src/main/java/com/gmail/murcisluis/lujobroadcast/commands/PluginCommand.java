package com.gmail.murcisluis.lujobroadcast.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Base of the commands, which LujoBroadcast finds with Reflections and makes with their no-argument
 * constructors. The command's @CommandInfo gives its name, permission and description.
 */
public abstract class PluginCommand implements CommandExecutor, TabCompleter {

    protected final CommandInfo commandInfo = getClass().getAnnotation(CommandInfo.class);

    /**
     * The flags that tab completion offers.
     */
    protected List<String> argsCommands = new ArrayList<>();

    public CommandInfo getCommandInfo() {
        return commandInfo;
    }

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
        execute(sender, args);
        return true;
    }

    public void execute(CommandSender sender, String[] args) {
    }

    /**
     * Offers the flags that start with the last word typed.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        return argsCommands.stream().filter(a -> a.startsWith(args[args.length - 1])).collect(Collectors.toList());
    }
}
