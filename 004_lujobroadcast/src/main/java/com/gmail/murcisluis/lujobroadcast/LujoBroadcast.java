/*
 * Starts the plugin in a fixed order: it loads config.yml, wires up commands found by reflection,
 * records whether PlaceholderAPI is present, starts the scheduled broadcasts, runs the update
 * check and registers the join listener. sendBroadcast is the shared delivery path. It picks
 * recipients by target, sends chat, title or action bar text, expanding placeholders per player
 * when that support is on, and then logs to the console in one of three styles. onDisable cancels
 * the scheduled broadcasts.
 */
package com.gmail.murcisluis.lujobroadcast;

import com.destroystokyo.paper.Title;
import com.gmail.murcisluis.lujobroadcast.commands.PluginCommand;
import com.gmail.murcisluis.lujobroadcast.commands.Prefix;
import com.gmail.murcisluis.lujobroadcast.filesconfiguration.CommentedFileConfig;
import com.gmail.murcisluis.lujobroadcast.listener.JoinEvent;
import com.gmail.murcisluis.lujobroadcast.utils.Debug;
import com.gmail.murcisluis.lujobroadcast.utils.Objetive;
import com.gmail.murcisluis.lujobroadcast.utils.Type;
import com.gmail.murcisluis.lujobroadcast.utils.UpdateChecker;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.reflections.Reflections;

/**
 * Plugin entry point. It keeps a static instance that the commands and AutoBroad reach through
 * getInstance().
 */
public final class LujoBroadcast extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before that.
     */
    private static LujoBroadcast instance;

    private CommentedFileConfig config;

    private AutoBroad autoBroad;

    /**
     * Read once at enable time, so a PlaceholderAPI loaded later is not seen until the plugin is
     * enabled again.
     */
    private boolean placeholder;

    private UpdateChecker updateChecker;


    @Override
    public void onEnable() {
        // This must be set first, because every later step and AutoBroad.onEnable read the plugin
        // through getInstance().
        instance = this;

        // Must run before enableAutoBroadcast, because AutoBroad.onEnable reads the autobroadcast
        // section through getCConfig().
        enableConfig();

        enableCommands();

        // Sets the flag that sendBroadcast checks on every send.
        checkPlaceholderApi();

        enableAutoBroadcast();

        enableUpdateChecker();

        enableListener();

    }

    private void enableListener() {
        Bukkit.getServer().getPluginManager().registerEvents(new JoinEvent(),this);
    }

    private void enableUpdateChecker() {
        updateChecker = new UpdateChecker();
        updateChecker.updateChecker(Bukkit.getConsoleSender());
    }




    private void enableAutoBroadcast() {
        autoBroad = new AutoBroad();
        autoBroad.onEnable();
    }

    /**
     * Creates an instance of each PluginCommand subtype in the commands subpackage. Prefix, and
     * every command not marked prefixOnly, gets a Bukkit executor under its CommandInfo name, so
     * broadcast works both on its own and after the prefix, while help and reload work only after
     * it. Every instance, Prefix included, is added to the list handed to Prefix.
     */
    private void enableCommands() {
        String packageName = getClass().getPackage().getName();

        Prefix prefix = null;
        List<PluginCommand> commandsList = new ArrayList<>();

        for (Class<? extends PluginCommand> clazz : new Reflections(packageName + ".commands").getSubTypesOf(PluginCommand.class)) {
            try {
                // A class without an accessible no-argument constructor throws here; its stack
                // trace is printed and it is left out of the list.
                PluginCommand pluginCommand = clazz.getDeclaredConstructor().newInstance();

                if (pluginCommand instanceof Prefix) {
                    prefix = (Prefix) pluginCommand;
                    getCommand(pluginCommand.getCommandInfo().name()).setExecutor(pluginCommand);
                } else if (!(pluginCommand.getCommandInfo().prefixOnly())) {
                    getCommand(pluginCommand.getCommandInfo().name()).setExecutor(pluginCommand);
                }

                commandsList.add(pluginCommand);
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // Requires that the scan found a Prefix subtype, since prefix is otherwise still null
        // here.
        prefix.setSubcommands(commandsList);
    }

    private void enableConfig() {
        config = new CommentedFileConfig("config.yml",this);
    }

    private void checkPlaceholderApi() {
        placeholder = Bukkit.getPluginManager().getPlugin("PlaceholderAPI")!=null;

        if (placeholder) {
            Bukkit.getLogger().info("Enabling PlaceholderAPI Support..");
        } else {
            Bukkit.getLogger().info("Don't locate PlaceholderAPI..");
        }
    }

    /**
     * Recipients depend on objetive. WORLD treats args as a world name and stops with an error to
     * the sender if no such world exists. PERMISSION keeps the online players holding the
     * permission named by args. Any other value takes every online player.
     */
    public void sendBroadcast(CommandSender sender, Objetive objetive, Debug debug,Type type, String args, String message) {
        List<Player> playerList = new ArrayList<>();

        // A null args becomes "none", so the lookups and the %args% replacement below get a
        // string. Broadcast passes null, so its log would show none.
        if (args==null) {
            args="none";
        }

        if (objetive.equals(Objetive.WORLD)) {

            if (Bukkit.getWorld(args)==null) {
                sender.sendMessage("Error al encontrar el mundo");
                return;
            }
            playerList= Bukkit.getWorld(args).getPlayers();

        } else if (objetive.equals(Objetive.PERMISSION)) {

            // Copied into a local because the lambda can only capture effectively final variables,
            // and args may have been reassigned above.
            String finalArgs = args;
            playerList=Bukkit.getServer().getOnlinePlayers().stream().filter(p->p.hasPermission(finalArgs)).collect(Collectors.toList());

        } else {

            playerList= (List<Player>) Bukkit.getServer().getOnlinePlayers();

        }

        // When PlaceholderAPI support is on, placeholders are expanded separately for each
        // recipient, so players can see different text; otherwise every recipient gets the same
        // message.
        if (type.equals(Type.TITLE)) {

            if (isPlaceholder()) {

                playerList.forEach(p->p.sendTitle(new Title(PlaceholderAPI.setPlaceholders(p,message))));

            } else {

                playerList.forEach(p->p.sendTitle(new Title(message)));

            }

        } else if (type.equals(Type.ACTION_BAR)) {

            if (isPlaceholder()) {

                playerList.forEach(p->p.sendActionBar(PlaceholderAPI.setPlaceholders(p,message)));

            } else {

                playerList.forEach(p->p.sendActionBar(message));

            }

        } else {

            if (isPlaceholder()) {

                playerList.forEach(p->p.sendMessage(PlaceholderAPI.setPlaceholders(p,message)));

            } else {

                playerList.forEach(p->p.sendMessage(message));

            }

        }




        // ALL and SORT differ only in which lang template they read. %message% and %args% use
        // literal replace, so user text containing $ or \ is inserted as is, while the other
        // values are enum names and digits. %playerSize% is the recipient count, so 12 online
        // players under GLOBAL gives 12.
        if (debug.equals(Debug.ALL)) {
            String messageConfig = config.getConfig().getString("lang.all");
            String messageSend = ChatColor.translateAlternateColorCodes('&',messageConfig
                    .replace("%message%",message)
                    .replaceAll("%playerSize%",""+playerList.size())
                    .replaceAll("%type%",type.name())
                    .replaceAll("%objetive%",objetive.name())
                    .replace("%args%",args));

            Bukkit.getServer().getConsoleSender().sendMessage(messageSend);

        } else if (debug.equals(Debug.SORT)) {
            String messageConfig = config.getConfig().getString("lang.sort");

            String messageSend = ChatColor.translateAlternateColorCodes('&',messageConfig
                    .replace("%message%",message)
                    .replaceAll("%playerSize%",""+playerList.size())
                    .replaceAll("%type%",type.name())
                    .replaceAll("%objetive%",objetive.name())
                    .replace("%args%",args));

            Bukkit.getServer().getConsoleSender().sendMessage(messageSend);

        } else {

            // Any other debug value, such as PLAYER, logs only the raw message.
            Bukkit.getServer().getConsoleSender().sendMessage(message);

        }
    }

    @Override
    public void onDisable() {
        // autoBroad is null if onEnable stopped before enableAutoBroadcast, so this check keeps
        // shutdown from throwing.
        if (autoBroad!=null) {
            autoBroad.onDisable();
        }
    }

    public static LujoBroadcast getInstance() {
        return instance;
    }

    public CommentedFileConfig getCConfig() {
        return config;
    }

    public AutoBroad getAutoBroad() {
        return autoBroad;
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    public UpdateChecker getUpdateChecker() {
        return updateChecker;
    }
}
