// Stand-in for the Minecraft server internals (v1_7_R4): only the names the plug-in reaches by reflection and what the server needs.
package net.minecraft.server.v1_7_R4;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.block.Biome;

/** The biomes of the stand-in's worlds with their spawn lists: as monsters, at creatures, au water creatures, av ambient. */
public class BiomeBase {
    /**
     * Only three biomes are registered, so of() gives null for any other biome, where the server
     * has an entry for each.
     */
    private static final BiomeBase[] biomes = new BiomeBase[256];
    public static final BiomeBase PLAINS = new BiomeBase(1, Biome.PLAINS);
    public static final BiomeBase FOREST = new BiomeBase(4, Biome.FOREST);
    public static final BiomeBase HELL = new BiomeBase(8, Biome.HELL);
    protected List<BiomeMeta> as = new ArrayList<>();
    protected List<BiomeMeta> at = new ArrayList<>();
    protected List<BiomeMeta> au = new ArrayList<>();
    protected List<BiomeMeta> av = new ArrayList<>();
    private final Biome biome;

    public BiomeBase(int id, Biome biome) {
        biomes[id] = this;
        this.biome = biome;
        if (biome == Biome.HELL) {
            as.add(new BiomeMeta(EntityPigZombie.class, 100));
            as.add(new BiomeMeta(EntityGhast.class, 50));
            as.add(new BiomeMeta(EntityMagmaCube.class, 1));
            return;
        }
        as.add(new BiomeMeta(EntityZombie.class, 100));
        as.add(new BiomeMeta(EntitySkeleton.class, 100));
        as.add(new BiomeMeta(EntitySpider.class, 100));
        as.add(new BiomeMeta(EntityCreeper.class, 100));
        at.add(new BiomeMeta(EntitySheep.class, 12));
        at.add(new BiomeMeta(EntityPig.class, 10));
        at.add(new BiomeMeta(EntityChicken.class, 10));
        at.add(new BiomeMeta(EntityCow.class, 8));
    }

    public static BiomeBase[] getBiomes() { return biomes; }

    public static BiomeBase of(Biome biome) {
        for (BiomeBase b : biomes) {
            if (b != null && b.biome == biome) return b;
        }
        return null;
    }
}
