/*
 * Keeps one YAML file of the plug-in's data folder. The constructor copies the jar's resource of
 * the same name when the file is missing, then loads it. saveConfig writes the held configuration
 * back, and reloadConfig replaces it with a fresh load, so callers must fetch getConfig again
 * after a reload rather than keep the old object.
 */
package com.gmail.murcisluis.lujobroadcast.filesconfiguration;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * A YAML file of the plug-in's data folder, copied from the jar when it is missing.
 */
public class CommentedFileConfig {

    private final File file;
    private FileConfiguration config;

    public CommentedFileConfig(String name, Plugin plugin) {
        file = new File(plugin.getDataFolder(), name);
        if (!file.exists())
            new FileCopy().copy(plugin.getResource(name), file);
        reloadConfig();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(file);
    }
}
