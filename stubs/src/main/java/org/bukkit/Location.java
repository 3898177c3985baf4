// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit;

import java.util.Objects;
import org.bukkit.block.Block;

public class Location implements Cloneable {
    private World world;
    private double x, y, z;

    /**
     * No yaw or pitch is kept, unlike Bukkit's Location.
     */
    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Block getBlock() { return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ()); }

    public Location add(double dx, double dy, double dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public Location subtract(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }

    /**
     * Worlds are ignored here; Bukkit throws IllegalArgumentException when the two worlds differ.
     */
    public double distance(Location o) { return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z)); }

    @Override
    public Location clone() { return new Location(world, x, y, z); }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location l = (Location) o;
        return world == l.world && x == l.x && y == l.y && z == l.z;
    }

    @Override
    public int hashCode() { return Objects.hash(world, x, y, z); }

    @Override
    public String toString() { return (world == null ? "?" : world.getName()) + " " + x + ", " + y + ", " + z; }
}
