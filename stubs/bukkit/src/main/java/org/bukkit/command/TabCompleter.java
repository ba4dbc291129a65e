// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {

    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
