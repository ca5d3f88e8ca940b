// Stand-in for the Bukkit API's BukkitTask: a scheduled task, run by the stand-in server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Bukkit's BukkitTask is an interface with getTaskId, absent here.
 */
public class BukkitTask {
    final Plugin owner;
    final Runnable task;
    final long period;
    final boolean async;
    long nextTick;
    boolean cancelled;

    BukkitTask(Plugin owner, Runnable task, long nextTick, long period, boolean async) {
        this.owner = owner;
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
        this.async = async;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
