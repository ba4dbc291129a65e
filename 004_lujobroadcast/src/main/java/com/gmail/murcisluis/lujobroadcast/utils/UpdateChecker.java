/*
 * Tells the sender whether the plug-in is up to date by reading the first line at config.yml's
 * update-url and comparing it, trimmed, with plugin.yml's version. A malformed URL, a failed read
 * or an empty response each end in one message carrying the exception's text, so the sender gets
 * exactly one line.
 */
package com.gmail.murcisluis.lujobroadcast.utils;

import com.gmail.murcisluis.lujobroadcast.LujoBroadcast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.command.CommandSender;

/**
 * Compares plugin.yml's version with the first line read from config.yml's update-url.
 */
public class UpdateChecker {

    public void updateChecker(CommandSender sender) {
        String version = LujoBroadcast.getInstance().getDescription().getVersion();
        String url = LujoBroadcast.getInstance().getCConfig().getConfig().getString("update-url", "");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
            String latest = reader.readLine();
            // An empty response is turned into an IOException so it shares the failure message
            // below.
            if (latest == null) {
                throw new IOException("Nothing read from " + url);
            }
            // Spaces around the version line are dropped, so " 1.1 " still equals 1.1.
            latest = latest.trim();
            if (latest.equals(version)) {
                sender.sendMessage("LujoBroadcast " + version + " is the latest version");
            } else {
                sender.sendMessage("LujoBroadcast " + latest + " is out, this server has " + version);
            }
        } catch (IOException e) {
            sender.sendMessage("Could not check for LujoBroadcast updates: " + e.getMessage());
        }
    }
}
