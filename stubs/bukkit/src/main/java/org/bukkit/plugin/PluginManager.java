// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The loaded plug-ins by name, in the order they were loaded, and the listeners that they
 * registered.
 */
public class PluginManager {

    private record Handler(Plugin plugin, Listener listener, Method method) {
    }

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public void addPlugin(JavaPlugin plugin) {
        plugins.put(plugin.getDescription().getName(), plugin);
    }

    public JavaPlugin[] getPlugins() {
        return plugins.values().toArray(new JavaPlugin[0]);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * Each public method marked @EventHandler gets the events of its parameter's class.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /**
     * Hands the event to each listener that takes it; one that throws is reported.
     */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs onEnable; a plug-in whose onEnable throws is reported and disabled.
     */
    public void enablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (!javaPlugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(true);
            } catch (RuntimeException | LinkageError e) {
                e.printStackTrace();
                disablePlugin(plugin);
            }
        }
    }

    /**
     * Runs onDisable, cancels the plug-in's tasks and drops its listeners.
     */
    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        if (javaPlugin.isEnabled()) {
            try {
                javaPlugin.setEnabled(false);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            Bukkit.getServer().cancelTasks(plugin);
            handlers.removeIf(handler -> handler.plugin() == plugin);
        }
    }
}
