package com.gmail.murcisluis.SimpleBroadcast;

import com.gmail.murcisluis.SimpleBroadcast.comandos.ComandAdministrator;
import com.gmail.murcisluis.SimpleBroadcast.comandos.ComandBroadcast;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: /broadcast and /simplebroadcast, with their prefixes in config.yml.
 */
public class MClass extends JavaPlugin {

    public String version = getDescription().getVersion();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getCommand("broadcast").setExecutor(new ComandBroadcast(this));
        getCommand("simplebroadcast").setExecutor(new ComandAdministrator(this));
    }

    /**
     * Reads config.yml again into the same object, which both commands keep.
     */
    public void reload() {
        try {
            getConfig().load(new File(getDataFolder(), "config.yml"));
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }
}
