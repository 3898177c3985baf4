// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

public interface Ageable extends LivingEntity {
    void setBaby();
    boolean isAdult();
}
