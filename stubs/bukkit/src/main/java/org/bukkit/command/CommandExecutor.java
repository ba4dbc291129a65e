// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
