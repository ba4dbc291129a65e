/*
 * Keeps one YAML configuration per language file in the plugin's lang folder, keyed by file name.
 * The constructor creates the folder and loads each file whose name contains "yml", except the
 * lang-en and lang-es files. It then calls setup for those two, which copies each from the plugin
 * jar when absent before loading it. getMessage exposes the shared map, and saveMessage writes
 * every entry back under lang/.
 */
package com.gmail.murcisluis.lujobroadcast.filesconfiguration;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class CommentedFileMessages {
	/*--------------------------------------------------
	 * 				Attributes:
	 -------------------------------------------------*/
	private Map<String, FileConfiguration> message = new HashMap<>();
	/**
	 * Holds the file from the most recent setup call.
	 */
	private File mfile;
    private Plugin plugin;

	/*--------------------------------------------------
	 * 		Constructor:
	 -------------------------------------------------*/
    /**
     * Constructor to manage message files.
     * Loads every yml file in the lang folder except the bundled ones,
     * which are then set up (copied from the jar if missing) and loaded.
     */
	public CommentedFileMessages(Plugin plugin) {
		this.plugin = plugin;
		File langDirectory = new File(plugin.getDataFolder(), "lang/");
		if (!langDirectory.exists())
			langDirectory.mkdir();
		// The two bundled files are skipped here because setup loads them after the loop, copying
		// them first if they are missing.
		for (File fileEntry : langDirectory.listFiles()) {
            if (!fileEntry.getName().contains("yml")) continue;
            else if (fileEntry.getName().contains("lang-es.") || fileEntry.getName().contains("lang-en.")) continue;
            else message.put(fileEntry.getName(), YamlConfiguration.loadConfiguration(fileEntry));
		}
		setup("lang-en.yml");
		setup("lang-es.yml");
	}

	/*--------------------------------------------------
	 * 		Methods and Functions:
	 -------------------------------------------------*/
    public void setup(String path) {
        mfile = new File(plugin.getDataFolder(), "lang/"+path);
        if (!mfile.exists())
            new FileCopy().copy(plugin.getResource(path), mfile);
        message.put(mfile.getName(), YamlConfiguration.loadConfiguration(mfile));
    }
	public Map<String, FileConfiguration> getMessage() { return this.message; }
	public void saveMessage() {
	    try {
            // The try wraps the whole loop, so one IOException stops the saving of the remaining
            // files.
            for (Map.Entry<String, FileConfiguration> file : message.entrySet())
                file.getValue().save(new File(plugin.getDataFolder(), "lang/" + file.getKey()));
        } catch (IOException e) { e.printStackTrace(); }
    }
}
