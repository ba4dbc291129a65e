// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * A plug-in's main class. Its description, data folder and server are set before the fields of
 * the subclass are, as on a server.
 */
public abstract class JavaPlugin implements Plugin {

    private static File loadingSource;
    private static PluginDescriptionFile loadingDescription;

    private final File source = loadingSource;
    private final PluginDescriptionFile description = loadingDescription;
    private final File dataFolder = new File(Bukkit.getServer().getPluginsFolder(), description.getName());
    private final File configFile = new File(dataFolder, "config.yml");
    private final List<PluginCommand> commands = new ArrayList<>();
    private FileConfiguration config;
    private boolean enabled;

    protected JavaPlugin() {
        ConfigurationSection declared = description.getCommands();
        for (String name : declared.getKeys(false)) {
            commands.add(new PluginCommand(name, declared.getString(name + ".usage", ""), declared.getStringList(name + ".aliases")));
        }
    }

    /**
     * Reads plugin.yml from a plug-in's jar or classes folder and makes its main class through
     * the loader.
     */
    public static synchronized JavaPlugin load(File source, ClassLoader loader) throws Exception {
        InputStream pluginYml = open(source, "plugin.yml");
        if (pluginYml == null) {
            throw new IOException("No plugin.yml in " + source);
        }
        loadingSource = source;
        loadingDescription = new PluginDescriptionFile(pluginYml);
        return (JavaPlugin) Class.forName(loadingDescription.getMain(), true, loader).getDeclaredConstructor().newInstance();
    }

    private static InputStream open(File source, String name) {
        try {
            URL url = source.isDirectory() ? new File(source, name).toURI().toURL() : new URL("jar:" + source.toURI() + "!/" + name);
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * A file of the plug-in's own jar, or null.
     */
    @Override
    public InputStream getResource(String filename) {
        return open(source, filename);
    }

    /**
     * The command of plugin.yml that has this name or alias, whatever its case.
     */
    public PluginCommand getCommand(String name) {
        return commands.stream().filter(command -> command.matches(name)).findFirst().orElse(null);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /**
     * Reads config.yml into a new object.
     */
    public void reloadConfig() {
        config = YamlConfiguration.loadConfiguration(configFile);
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the jar's config.yml into the data folder when it is not there yet.
     */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            saveResource("config.yml", false);
        }
    }

    /**
     * Writes the jar's file of that name into the data folder, unless it is there and replace is
     * false.
     */
    public void saveResource(String resourcePath, boolean replace) {
        File file = new File(dataFolder, resourcePath);
        if (replace || !file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = getResource(resourcePath)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
