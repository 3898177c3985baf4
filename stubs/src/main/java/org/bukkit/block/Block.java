// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();
    Biome getBiome();
    World getWorld();
    int getX();
    int getY();
    int getZ();
    Location getLocation();
}
