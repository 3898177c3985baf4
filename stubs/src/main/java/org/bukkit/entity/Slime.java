// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

public interface Slime extends LivingEntity {
    int getSize();
    void setSize(int size);
}
