// Part of a stand-in for the Bukkit/Paper server API, not the real server (see README.md).
package org.bukkit.scheduler;

import java.util.concurrent.ScheduledFuture;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A task that the server runs on its timer thread, on ticks of 50 ms.
 */
public abstract class BukkitRunnable implements Runnable {

    private ScheduledFuture<?> task;

    public void runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        task = Bukkit.getServer().schedule(plugin, this, delay, period);
    }

    public void cancel() {
        task.cancel(false);
    }

    public boolean isCancelled() {
        return task.isCancelled();
    }
}
