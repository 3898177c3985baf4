// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
