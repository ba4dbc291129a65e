/*
 * Schedules one repeating asynchronous TaskBroadcast for each key under the autobroadcast config
 * section and keeps the tasks in a map by key. This lets them be cancelled all together, rebuilt
 * from the config, or rescheduled one key at a time.
 */
package com.gmail.murcisluis.lujobroadcast;

import com.gmail.murcisluis.lujobroadcast.filesconfiguration.CommentedFileConfig;
import com.gmail.murcisluis.lujobroadcast.task.TaskBroadcast;

import java.util.HashMap;
import java.util.Map;

public class AutoBroad  {

    /**
     * Maps each key under autobroadcast to its scheduled task. It is null until onEnable runs, so
     * onDisable and reloadOne need onEnable first.
     */
    HashMap<String, TaskBroadcast> broadcast;

    public void onEnable() {
        CommentedFileConfig config = LujoBroadcast.getInstance().getCConfig();

        broadcast = new HashMap<>();
        for (String i : config.getConfig().getConfigurationSection("autobroadcast").getKeys(false)) {
            String base = String.format("autobroadcast.%s",i);

            broadcast.put(i, new TaskBroadcast(i));
            // Runs with no initial delay and a period of seconds times 20 ticks. For example, 30
            // seconds gives 600 ticks, and a missing value falls back to 60 seconds, which is 1200
            // ticks.
            broadcast.get(i).runTaskTimerAsynchronously(LujoBroadcast.getInstance(), 0L, config.getConfig().getInt(base+".seconds",60)*20);

        }
    }

    public void onDisable() {
        for (Map.Entry<String, TaskBroadcast> entry : broadcast.entrySet()) {
            if (!(entry.getValue().isCancelled())) {
                entry.getValue().cancel();
            }
        }
    }

    public void onReload() {
        onDisable();
        onEnable();
    }

    public void reloadOne(String i) {
        // A new entry has no task yet.
        if (broadcast.get(i) != null) {
            broadcast.get(i).cancel();
        }
        CommentedFileConfig config = LujoBroadcast.getInstance().getCConfig();
        String base = String.format("autobroadcast.%s",i);

        broadcast.put(i, new TaskBroadcast(i));
        broadcast.get(i).runTaskTimerAsynchronously(LujoBroadcast.getInstance(), 0L, config.getConfig().getInt(base+".seconds",60)*20);

    }



}
