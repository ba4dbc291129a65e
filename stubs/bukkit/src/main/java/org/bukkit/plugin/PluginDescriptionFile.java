// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * What a plug-in's plugin.yml says.
 */
public class PluginDescriptionFile {

    private final YamlConfiguration yaml = new YamlConfiguration();

    public PluginDescriptionFile(InputStream stream) throws IOException, InvalidConfigurationException {
        try (stream) {
            yaml.loadFromString(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    public String getName() {
        return yaml.getString("name");
    }

    public String getVersion() {
        return yaml.getString("version");
    }

    public String getMain() {
        return yaml.getString("main");
    }

    /**
     * The commands section: each command's name, with its usage and aliases beneath.
     */
    public ConfigurationSection getCommands() {
        ConfigurationSection commands = yaml.getConfigurationSection("commands");
        return commands != null ? commands : new YamlConfiguration();
    }
}
