// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.command;

/**
 * A command as its executor receives it; the commands that plug-ins declare are PluginCommands.
 */
public abstract class Command {
}
