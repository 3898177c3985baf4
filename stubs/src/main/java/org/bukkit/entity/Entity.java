// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    Location getLocation();
    World getWorld();
    EntityType getType();
    void remove();
    boolean isValid();
    boolean teleport(Location loc);
    void setFireTicks(int ticks);
    int getFireTicks();
}
