// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.v1_7_R4.Entity;
import net.minecraft.server.v1_7_R4.EntityInsentient;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

/** A flat world: ground up to y=63; FOREST where x &lt; 0 and PLAINS elsewhere, or all HELL. */
public class CraftWorld implements World {
    private final net.minecraft.server.v1_7_R4.World handle;
    private final boolean nether;

    public CraftWorld(String name, boolean nether) {
        this.nether = nether;
        handle = new net.minecraft.server.v1_7_R4.World(this, name);
    }

    public net.minecraft.server.v1_7_R4.World getHandle() { return handle; }
    public String getName() { return handle.worldData.getName(); }
    public Block getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }
    public Biome getBiome(int x, int z) { return nether ? Biome.HELL : x < 0 ? Biome.FOREST : Biome.PLAINS; }

    public LivingEntity spawnEntity(Location loc, EntityType type) {
        StringBuilder name = new StringBuilder("net.minecraft.server.v1_7_R4.Entity");
        for (String part : type.name().split("_")) name.append(part.charAt(0)).append(part.substring(1).toLowerCase());
        Entity e;
        try {
            e = (Entity) Class.forName(name.toString()).getConstructor(net.minecraft.server.v1_7_R4.World.class).newInstance(handle);
        } catch (ReflectiveOperationException ex) {
            // A type with no class by that name spawns as a plain insentient entity; CraftBukkit
            // throws IllegalArgumentException instead.
            e = new EntityInsentient(handle, type);
        }
        e.setPosition(loc.getX(), loc.getY(), loc.getZ());
        handle.addEntity(e, CreatureSpawnEvent.SpawnReason.CUSTOM);
        return e.getBukkitEntity();
    }

    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> list = new ArrayList<>();
        // Every entity in the list is returned; CraftBukkit keeps only living ones.
        for (Entity e : handle.entityList) list.add(e.getBukkitEntity());
        return list;
    }
}
