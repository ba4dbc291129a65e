/*
 * Scheduled job that reads one autobroadcast section from the plugin config on each run. It joins
 * that section's messages into one colour-translated string and hands it to the plugin's
 * sendBroadcast, with the console as sender. Settings are looked up again on every run, not
 * cached.
 */
package com.gmail.murcisluis.lujobroadcast.task;

import com.gmail.murcisluis.lujobroadcast.LujoBroadcast;
import com.gmail.murcisluis.lujobroadcast.filesconfiguration.CommentedFileConfig;
import com.gmail.murcisluis.lujobroadcast.utils.Debug;
import com.gmail.murcisluis.lujobroadcast.utils.Objetive;
import com.gmail.murcisluis.lujobroadcast.utils.Type;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.scheduler.BukkitRunnable;

public class TaskBroadcast extends BukkitRunnable {
    /**
     * Key under autobroadcast that selects this task's section.
     */
    private String name;

    public TaskBroadcast(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        CommentedFileConfig config = LujoBroadcast.getInstance().getCConfig();
        String prefix = config.getConfig().getString("prefix");
        String base = String.format("autobroadcast.%s", name);
        List<String> messages = config.getConfig().getStringList(base + ".messages");
        // Missing keys fall back to CHAT, GLOBAL and PLAYER. A value that is not a constant name
        // makes valueOf throw IllegalArgumentException.
        Type type = Type.valueOf(config.getConfig().getString(base + ".type", Type.CHAT.toString()));
        Objetive objetive = Objetive.valueOf(config.getConfig().getString(base + ".objetive", Objetive.GLOBAL.toString()));
        String args = config.getConfig().getString(base + ".args");
        Debug debug = Debug.valueOf(config.getConfig().getString(base + ".debug", Debug.PLAYER.toString()));

        String messagesC;
        // Chat with several messages is framed above and below by a separator line holding the
        // prefix, so two messages become four newline-joined lines. Other types are joined by
        // spaces without the prefix. A single chat message gets the prefix prepended.
        if (messages.size() > 1 && type.equals(Type.CHAT)) {
            String separator = "&7 ======== &r";
            messages.add(0, (separator + prefix + separator));
            messages.add(separator + prefix + separator);
            messagesC = messages.stream().map(m -> ChatColor.translateAlternateColorCodes('&', m)).collect(Collectors.joining("\n"));
        }
        else if (!type.equals(Type.CHAT))
            messagesC = messages.stream().map(m -> ChatColor.translateAlternateColorCodes('&', m)).collect(Collectors.joining(" "));
        else
            messagesC = messages.stream().map(m -> ChatColor.translateAlternateColorCodes('&', prefix+m)).collect(Collectors.joining("\n"));

        LujoBroadcast.getInstance().sendBroadcast(Bukkit.getConsoleSender(), objetive, debug, type, args, messagesC);
    }
}
