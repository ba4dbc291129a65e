/*
 * Suggests tab completions for the plugin's main command. While the first word is not one of the
 * four subcommands, it suggests all four; after config it suggests the two setting names, then on
 * or off. A new list is built on each call and is returned empty when nothing applies.
 */
package com.gmail.murcisluis.comandos;

import com.gmail.murcisluis.MClass;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ComandCompleter implements TabCompleter {

	private MClass plugin;

	public ComandCompleter(MClass plugin) {
		this.plugin = plugin;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command cmd, String commandLabel, String[] args) {

		List<String> list = new ArrayList<>();

		// Any first word other than these four names, including one that is only partly typed,
		// gets all four names back.
		if (!args[0].equalsIgnoreCase("help") && !args[0].equalsIgnoreCase("version")
				&& !args[0].equalsIgnoreCase("reload") && !args[0].equalsIgnoreCase("config")) {

			list.add("help");

			list.add("config");

			list.add("version");

			list.add("reload");

		} else {
			if (args.length == 2) {
				// Suggestions appear only while the current word is still empty, so a partly typed
				// setting name gets none.
				if (args[0].equalsIgnoreCase("config") && args[1].isEmpty()) {
					list.add("take-damage");
					list.add("cast-damage");
				}
			} else if (args.length == 3) {
				if (args[0].equalsIgnoreCase("config") && (args[1].equalsIgnoreCase("take-damage")
						|| args[1].equalsIgnoreCase("cast-damage")) && args[2].isEmpty()) {
					list.add("on");
					list.add("off");
				}
			}

		}

		return list;
	}

}
