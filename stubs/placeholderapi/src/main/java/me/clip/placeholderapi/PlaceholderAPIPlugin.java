// Part of a stand-in for the PlaceholderAPI plug-in, not the real one (see README.md).
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class; that it is loaded is what tells other plug-ins that PlaceholderAPI is
 * there.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
}
