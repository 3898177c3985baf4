// Stand-in for the Minecraft server internals (v1_7_R4): only the names the plug-in reaches by reflection and what the server needs.
package net.minecraft.server.v1_7_R4;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;

public class World {
    public final WorldData worldData;
    public final List<Entity> entityList = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final CraftWorld world;

    public World(CraftWorld world, String name) {
        this.world = world;
        worldData = new WorldData(name);
    }

    public CraftWorld getWorld() { return world; }

    /**
     * Fires no CreatureSpawnEvent and ignores the reason; CraftBukkit fires one and returns false
     * when it is cancelled.
     */
    public boolean addEntity(Entity entity, SpawnReason reason) {
        entity.world = this;
        entityList.add(entity);
        return true;
    }

    /**
     * Natural spawning, one try on the ground at x, z: an entry of the biome's monster list picked by weight, made through
     * its World constructor and added when canSpawn() allows it; at most 20 monsters. Returns the added entity or null.
     */
    public Entity spawnNaturally(int x, int z) {
        int monsters = 0;
        for (Entity e : entityList) {
            if (e instanceof IMonster) monsters++;
        }
        BiomeBase biome = BiomeBase.of(world.getBiome(x, z));
        if (monsters >= 20 || biome == null || biome.as.isEmpty()) return null;
        int total = 0;
        for (BiomeMeta m : biome.as) total += m.a;
        int n = random.nextInt(total);
        BiomeMeta meta = biome.as.get(0);
        for (BiomeMeta m : biome.as) {
            if ((n -= m.a) < 0) {
                meta = m;
                break;
            }
        }
        try {
            Entity e = (Entity) meta.b.getConstructor(World.class).newInstance(this);
            e.setPositionRotation(x + 0.5, 64, z + 0.5, random.nextFloat() * 360, 0);
            if (!((EntityInsentient) e).canSpawn()) return null;
            addEntity(e, SpawnReason.NATURAL);
            return e;
        } catch (ReflectiveOperationException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
