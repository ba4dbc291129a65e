// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.command;

import java.util.List;

/**
 * A command declared in a plug-in's plugin.yml, run by the executor that the plug-in sets.
 */
public class PluginCommand extends Command {

    private final String name;
    private final String usage;
    private final List<String> aliases;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, String usage, List<String> aliases) {
        this.name = name;
        this.usage = usage;
        this.aliases = aliases;
    }

    /**
     * Whether the label typed names this command or one of its aliases, whatever its case.
     */
    public boolean matches(String label) {
        return name.equalsIgnoreCase(label) || aliases.stream().anyMatch(label::equalsIgnoreCase);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /**
     * Runs the executor; when it returns false the sender gets the usage, with <command> replaced
     * by the label typed. An exception is reported and the sender told, as a server does.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done;
        try {
            done = executor != null && executor.onCommand(sender, this, label, args);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
        if (!done && !usage.isEmpty()) {
            sender.sendMessage(usage.replace("<command>", label));
        }
        return done;
    }

    /**
     * Asks the tab completer, or else the executor when it is a TabCompleter; none, or a null
     * answer, gives no suggestions.
     */
    public List<String> tabComplete(CommandSender sender, String label, String[] args) {
        TabCompleter asked = completer != null ? completer : executor instanceof TabCompleter ? (TabCompleter) executor : null;
        List<String> suggestions = asked == null ? null : asked.onTabComplete(sender, this, label, args);
        return suggestions == null ? List.of() : suggestions;
    }
}
