/*
 * Enables the plug-in. It writes the default config.yml, copies lang.yml from the jar only when it
 * is missing so that edits survive, and loads it. It then wires the ChatDamagerIndicator command's
 * executor and tab completer and registers the listener, each given this plug-in. They reach the
 * texts through getMessages, and reloadMessages refills that same object from disk, so edited
 * texts show without making them again.
 */
package com.gmail.murcisluis;

import com.gmail.murcisluis.comandos.ComandCompleter;
import com.gmail.murcisluis.comandos.ComandoPrincipal;
import com.gmail.murcisluis.events.Events;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Main class: config.yml holds the defaults and each player's settings, lang.yml the texts.
 */
public class MClass extends JavaPlugin {

	public String version = getDescription().getVersion();
	private File messagesFile = new File(getDataFolder(), "lang.yml");
	private FileConfiguration messages;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		if (!messagesFile.exists()) {
			saveResource("lang.yml", false);
		}
		// Set before the executor, completer and listener are made, so getMessages never hands
		// them an unset field.
		messages = YamlConfiguration.loadConfiguration(messagesFile);
		getCommand("ChatDamagerIndicator").setExecutor(new ComandoPrincipal(this));
		getCommand("ChatDamagerIndicator").setTabCompleter(new ComandCompleter(this));
		getServer().getPluginManager().registerEvents(new Events(this), this);
	}

	public FileConfiguration getMessages() {
		return messages;
	}

	/**
	 * Reads lang.yml again into the same object, which Events and the commands keep.
	 */
	public void reloadMessages() {
		try {
			messages.load(messagesFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
}
