// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.scheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;

/** Runs tasks on the server's tick; asynchronous ones on a thread of their own. */
public class BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private volatile int currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1, false); }
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return add(plugin, task, delay, -1, true); }
    /**
     * A period of zero or less becomes one tick, so the task repeats every tick; CraftBukkit also
     * makes zero one tick but runs a negative period only once.
     */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(plugin, task, delay, Math.max(1, period), false); }

    public void cancelTasks(Plugin plugin) {
        for (Task t : tasks) {
            if (t.plugin == plugin) t.cancel();
        }
    }

    private synchronized BukkitTask add(Plugin plugin, Runnable run, long delay, long period, boolean async) {
        Task t = new Task(plugin, run, currentTick + Math.max(1, delay), period, async);
        tasks.add(t);
        return t;
    }

    /** Runs the tasks that are due on this tick. */
    public void mainThreadHeartbeat(int tick) {
        currentTick = tick;
        for (Task t : tasks) {
            if (t.next > tick) continue;
            if (t.period > 0) t.next += t.period; else tasks.remove(t);
            if (t.async) {
                new Thread(t.run).start();
                continue;
            }
            try {
                t.run.run();
            } catch (Throwable e) {
                System.out.println("A task of " + t.plugin.getName() + " failed");
                e.printStackTrace();
            }
        }
    }

    private class Task implements BukkitTask {
        final Plugin plugin;
        final Runnable run;
        final long period;
        final boolean async;
        long next;

        Task(Plugin plugin, Runnable run, long next, long period, boolean async) {
            this.plugin = plugin;
            this.run = run;
            this.next = next;
            this.period = period;
            this.async = async;
        }

        public void cancel() { tasks.remove(this); }
    }
}
