/*
 * Chooses which configured custom mob, if any, takes the place of a natural spawn, and supplies
 * helpers for placement and type lookups. selectMob builds candidate name lists for the world, the
 * biome and, with WorldGuard, the highest-priority region. It intersects those lists with each
 * other and with the names registered for the entity type, then draws one name weighted by
 * SPAWNRATE. "frequency" is returned whenever no custom mob applies. toRand shifts a location by a
 * random offset and walks it to an air block. getEntityClazz and getEntityType map Bukkit types
 * and configured names to the plugin's entity enums.
 */
package emp.HellFire.nms;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.CountedError;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.EntityTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;

public class SpawnUtils {
    /**
     * Shared random source for region tie breaks, weighted draws and position offsets.
     */
    private static final Random r = new Random();

    /**
     * A type that is not listed gives null. A null argument throws NullPointerException from the
     * switch on the enum.
     */
    public static NMSEntity getEntityClazz(EntityType type) {
        switch (type) {
            case CAVE_SPIDER:
                return NMSEntity.CAVE_SPIDER;
            case SPIDER:
                return NMSEntity.SPIDER;
            case ZOMBIE:
                return NMSEntity.ZOMBIE;
            case CREEPER:
                return NMSEntity.CREEPER;
            case ENDERMAN:
                return NMSEntity.ENDERMAN;
            case GHAST:
                return NMSEntity.GHAST;
            case GIANT:
                return NMSEntity.GIANT_ZOMBIE;
            case MAGMA_CUBE:
                return NMSEntity.MAGMA_CUBE;
            case PIG_ZOMBIE:
                return NMSEntity.PIG_ZOMBIE;
            case SILVERFISH:
                return NMSEntity.SILVERFISH;
            case WITCH:
                return NMSEntity.WITCH;
            case BLAZE:
                return NMSEntity.BLAZE;
            case CHICKEN:
                return NMSEntity.CHICKEN;
            case OCELOT:
                return NMSEntity.OCELOT;
            case COW:
                return NMSEntity.COW;
            case PIG:
                return NMSEntity.PIG;
            case SHEEP:
                return NMSEntity.SHEEP;
            case SKELETON:
                return NMSEntity.SKELETON;
            case SLIME:
                return NMSEntity.SLIME;
            case WOLF:
                return NMSEntity.WOLF;
            case IRON_GOLEM:
                return NMSEntity.IRON_GOLEM;
            case HORSE:
                return NMSEntity.HORSE;
            case VILLAGER:
                return NMSEntity.VILLAGER;
            default:
                return null;
        }
    }

    /**
     * An empty mob config returns "frequency" at once, without reading the block, world or
     * regions.
     */
    public static String selectMob(Location where, EntityType type) {
        List<String> possibleMobs;
        if (CustomMobs.data().getReadConfig().keySet().size() == 0) {
            return "frequency";
        } else {
            Biome biome = where.getBlock().getBiome();
            World world = where.getWorld();
            if (CustomMobs.isWorldGuardLoaded()) {
                ApplicableRegionSet regionSet = CustomMobs.getWorldGuard().getRegionManager(world).getApplicableRegions(where);
                ProtectedRegion highestPriority = null;

                // Pick the region with the highest priority; ties are broken randomly.
                for (ProtectedRegion rg : regionSet) {
                    if (highestPriority == null) {
                        highestPriority = rg;
                    } else if (rg.getPriority() > highestPriority.getPriority()) {
                        highestPriority = rg;
                    } else if (rg.getPriority() == highestPriority.getPriority() && r.nextBoolean()) {
                        highestPriority = rg;
                    }
                }

                // Each candidate list starts from the mobs that ignore that criterion. The copies
                // let addAll extend them without changing the lists held by the data object.
                List<String> worldPossible = new ArrayList<>(CustomMobs.data().getWorldIndependentMobs());
                List<String> biomePossible = new ArrayList<>(CustomMobs.data().getBiomeIndependentMobs());
                List<String> regionPossible = new ArrayList<>(CustomMobs.data().getRegionIndependentMobs());
                // The preloaded settings are keyed by the World, Biome or ProtectedRegion object
                // itself, so lookups rely on those objects' equals.
                Map<Object, List<String>> worldData = CustomMobs.data().getPreloadedSpawnSettings().get("SPWORLD");
                Map<Object, List<String>> biomeData = CustomMobs.data().getPreloadedSpawnSettings().get("SPBIOME");
                Map<Object, List<String>> regionData = CustomMobs.data().getPreloadedSpawnSettings().get("SPREGION");
                if (worldData != null) {
                    List<String> list = worldData.get(world);
                    if (list != null && !list.isEmpty()) {
                        worldPossible.addAll(list);
                    }
                }

                if (biomeData != null) {
                    List<String> list = biomeData.get(biome);
                    if (list != null && !list.isEmpty()) {
                        biomePossible.addAll(list);
                    }
                }

                // With no region at the location, regionPossible keeps only the region-independent
                // mobs, so a mob bound to a region cannot be chosen outside every region.
                if (regionData != null && highestPriority != null) {
                    List<String> list = regionData.get(highestPriority);
                    if (list != null && !list.isEmpty()) {
                        regionPossible.addAll(list);
                    }
                }

                // The result keeps the order of worldPossible and keeps only names present in all
                // three lists. For example, world [A, B], biome [B, C] and region [B] give [B].
                possibleMobs = intersect(new ArrayList<List<String>>() {
                    {
                        this.add(worldPossible);
                        this.add(biomePossible);
                        this.add(regionPossible);
                    }
                });
            } else {
                // Without WorldGuard, region settings are not consulted, so region-bound mobs can
                // only pass if they also appear as independent of both world and biome.
                List<String> worldPossible = new ArrayList<>(CustomMobs.data().getWorldIndependentMobs());
                List<String> biomePossible = new ArrayList<>(CustomMobs.data().getBiomeIndependentMobs());
                Map<Object, List<String>> worldData = CustomMobs.data().getPreloadedSpawnSettings().get("SPWORLD");
                Map<Object, List<String>> biomeData = CustomMobs.data().getPreloadedSpawnSettings().get("SPBIOME");
                if (worldData != null) {
                    List<String> list = worldData.get(world);
                    if (list != null && !list.isEmpty()) {
                        worldPossible.addAll(list);
                    }
                }

                if (biomeData != null) {
                    List<String> list = biomeData.get(biome);
                    if (list != null && !list.isEmpty()) {
                        biomePossible.addAll(list);
                    }
                }

                possibleMobs = intersect(new ArrayList<List<String>>() {
                    {
                        this.add(worldPossible);
                        this.add(biomePossible);
                    }
                });
            }

            // This narrows the candidates to names registered for the entity type. A type with no
            // entry adds an empty list, which empties the intersection and leads to "frequency".
            List<String> mobsToSpawn = intersect(new ArrayList<List<String>>() {
                {
                    this.add(possibleMobs);
                    if (CustomMobs.data().setup().getTypeEntry(type) == null) {
                        this.add(new ArrayList<String>());
                    } else {
                        this.add(CustomMobs.data().setup().getTypeEntry(type));
                    }

                }
            });
            if (mobsToSpawn.size() == 0) {
                return "frequency";
            } else {
                HashMap<String, Double> mobs = new HashMap<>();

                for (String s : mobsToSpawn) {
                    // SPAWNRATE must be stored as a Float or the cast fails. A name repeated in
                    // mobsToSpawn collapses to one map entry.
                    mobs.put(s, ((Float) CustomMobs.data().getReadConfig().get(s).get("SPAWNRATE")).doubleValue());
                }

                // For example, weights A=1 and B=3 make B win about three times in four, since B's
                // draw is the smaller with probability 3/(1+3).
                return getWeightedRandomMob(mobs);
            }
        }
    }

    // Returns the entries of the first list that are contained in every list.
    private static <E> List<E> intersect(ArrayList<List<E>> arrayList) {
        List<E> intersection = new ArrayList<>();
        // A null or empty outer list gives a new empty list.
        if (arrayList != null && !arrayList.isEmpty()) {
            if (arrayList.size() == 1) {
                // A single list is returned as it is, not copied.
                return arrayList.get(0);
            } else {
                for (E entry : arrayList.get(0)) {
                    boolean inAll = true;

                    for (List<E> l : arrayList) {
                        if (!l.contains(entry)) {
                            inAll = false;
                        }
                    }

                    if (inAll) {
                        intersection.add(entry);
                    }
                }

                return intersection;
            }
        } else {
            return intersection;
        }
    }

    // Weighted random choice: the key with the smallest exponentially distributed draw wins; a key
    // of weight zero never wins, and with no winner the result is "frequency".
    private static String getWeightedRandomMob(Map<String, Double> weights) {
        String result = "frequency";
        double bestValue = Double.MAX_VALUE;

        for (String key : weights.keySet()) {
            // Dividing an exponential draw by the weight gives a draw with that rate. The smallest
            // of several such draws falls on each key with probability weight divided by the total
            // weight.
            double value = -Math.log(r.nextDouble()) / weights.get(key);
            if (value < bestValue) {
                bestValue = value;
                result = key;
            }
        }

        return result;
    }

    /**
     * Each axis gains 0 to 4, so the point only moves toward positive x, y and z. The caller's
     * Location is shifted too, which is why BiomeUtil passes a clone.
     */
    public static Location toRand(Location wh) {
        Location nw = wh.add(r.nextInt(5), r.nextInt(5), r.nextInt(5));
        // Location.add and subtract change the object and return it, so the downward search moves a
        // copy. The upward search runs only when the downward one stayed where it began, in a solid
        // block.
        Location newL = iterateDown(nw.clone());
        if (newL.equals(nw) && !nw.getBlock().getType().equals(Material.AIR)) {
            newL = iterateUp(nw);
        }

        return newL;
    }

    /**
     * Climbs at most 15 blocks and returns the first air block found, or the point 15 blocks up if
     * none is air. The argument is the same object that gets moved and returned.
     */
    private static Location iterateUp(Location nw) {
        Location last = nw;

        for(int x = 0; x < 15; ++x) {
            nw = nw.add(0.0D, 1.0D, 0.0D);
            if (nw.getBlock().getType().equals(Material.AIR)) {
                return nw;
            }

            last = nw;
        }

        return last;
    }

    /**
     * Descends while the blocks stay air and returns the block just above the first non-air one.
     * For example, from y=70 with air at 69 and stone at 68, it returns y=69. If the block right
     * below is solid, it returns the start. After 15 air blocks it returns the point 15 below.
     */
    private static Location iterateDown(Location nw) {
        Location last = nw;

        for(int x = 0; x < 15; ++x) {
            nw = nw.subtract(0.0D, 1.0D, 0.0D);
            if (!nw.getBlock().getType().equals(Material.AIR)) {
                // last and nw are the same object here, so adding 1 undoes the step onto the solid
                // block.
                return last.add(0.0D, 1.0D, 0.0D);
            }

            last = nw;
        }

        return last;
    }

    /**
     * Six names, matched ignoring case, map to fixed types. Any other name goes to
     * EntityTypeEnum.fromName with its original casing. Any Throwable in a lookup, including one
     * from a null result, becomes a CountedError with an id tied to that branch. A null str throws
     * NullPointerException at toLowerCase, before any try.
     */
    public static EntityType getEntityType(String str) throws CountedError {
        String lowerName = str.toLowerCase();
        if (lowerName.equalsIgnoreCase("witherskeleton")) {
            try {
                return EntityTypeEnum.SKELETON.getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(310);
            }
        } else if (lowerName.equalsIgnoreCase("babyzombie")) {
            try {
                return EntityTypeEnum.ZOMBIE.getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(320);
            }
        } else if (lowerName.equalsIgnoreCase("babypigman")) {
            try {
                return EntityTypeEnum.PIG_ZOMBIE.getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(330);
            }
        } else if (lowerName.equalsIgnoreCase("babyvillager")) {
            try {
                return EntityTypeEnum.VILLAGER.getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(340);
            }
        } else if (lowerName.equalsIgnoreCase("slime")) {
            try {
                return EntityTypeEnum.SLIME.getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(350);
            }
        } else if (lowerName.equalsIgnoreCase("lavaslime")) {
            try {
                return EntityTypeEnum.MAGMA_CUBE.getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(360);
            }
        } else {
            try {
                return EntityTypeEnum.fromName(str).getEntityType();
            } catch (Throwable tr) {
                throw CountedError.createWithId(370);
            }
        }
    }
}
