// Stand-in for the Bukkit API's BukkitScheduler: sync tasks run on the tick that is due, async ones on another thread.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private final List<Future<?>> running = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public synchronized BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    public synchronized BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + Math.max(1, delay), period, false);
        tasks.add(scheduled);
        return scheduled;
    }

    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // The task is not added to the task list, so cancelTasks never reaches it here, unlike
        // Bukkit.
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick, -1, true);
        running.add(async.submit(task));
        return scheduled;
    }

    public synchronized void cancelTasks(Plugin plugin) {
        tasks.stream().filter(t -> t.owner == plugin).forEach(BukkitTask::cancel);
    }

    /** Waits for the async tasks started so far (tests use it instead of sleeping). */
    public void awaitAsync() throws Exception {
        List<Future<?>> started;
        synchronized (this) {
            started = new ArrayList<>(running);
            running.clear();
        }
        for (Future<?> future : started) {
            future.get();
        }
    }

    /** One server tick: runs every sync task that is due, on the calling (main) thread. */
    public void tick() {
        List<BukkitTask> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            tasks.removeIf(t -> t.cancelled);
            for (BukkitTask task : tasks) {
                if (task.nextTick <= currentTick) {
                    due.add(task);
                }
            }
        }
        for (BukkitTask task : due) {
            if (task.cancelled) {
                continue;
            }
            // A period of 0 runs the task once here, while Bukkit's scheduler treats 0 as 1 and
            // repeats it every tick.
            if (task.period > 0) {
                task.nextTick = currentTick + task.period;
            } else {
                task.cancel();
            }
            try {
                task.task.run();
            } catch (Throwable e) {
                System.err.println("Task of " + task.owner.getName() + " failed: " + e);
                e.printStackTrace();
            }
        }
    }

    public void shutdown() {
        async.shutdownNow();
    }
}
