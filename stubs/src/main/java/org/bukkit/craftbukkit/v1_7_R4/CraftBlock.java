// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;

public class CraftBlock implements Block {
    private final CraftWorld world;
    private final int x, y, z;

    public CraftBlock(CraftWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * A flat world: grass for y 0 to 63, air elsewhere, instead of the world's stored block.
     */
    public Material getType() { return y >= 0 && y <= 63 ? Material.GRASS : Material.AIR; }
    public Biome getBiome() { return world.getBiome(x, z); }
    public CraftWorld getWorld() { return world; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    public Location getLocation() { return new Location(world, x, y, z); }

    @Override
    public boolean equals(Object o) {
        return o instanceof CraftBlock && ((CraftBlock) o).world == world && ((CraftBlock) o).x == x && ((CraftBlock) o).y == y && ((CraftBlock) o).z == z;
    }

    @Override
    public int hashCode() { return ((x * 31 + y) * 31 + z) * 31 + world.hashCode(); }
}
