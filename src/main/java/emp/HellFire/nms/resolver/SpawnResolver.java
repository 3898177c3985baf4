/*
 * Maps each biome spawn-list entry whose entity class matches an NMSEntity to that NMSEntity. An
 * entry counts only when the NMSEntity's type has an entry in the spawn setup. Biomes and entries
 * are reached by reflection on the running server's classes, and entries are keyed by identity.
 */
package emp.HellFire.nms.resolver;

import emp.HellFire.Cmobs.ConfigHandling.nms.Manipulator;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.nms.BiomeUtil;
import emp.HellFire.nms.NMSEntity;
import emp.HellFire.nms.NMSUtils;

import java.util.List;

public class SpawnResolver {

    /**
     * Collects the entries of every biome's spawn lists whose entity class belongs to an NMSEntity with loaded mobs
     * that have spawn settings.
     */
    public static ResolvedMap resolve() throws Exception {
        ResolvedMap map = new ResolvedMap();
        for (Object biome : (Object[]) NMSUtils.getNMSClass("BiomeBase").getMethod("getBiomes").invoke(null)) {
            for (List list : BiomeUtil.getMobLists(biome)) {
                for (Object meta : list) {
                    // Field b of an entry holds its entity class, and the match is made on the
                    // simple class name only.
                    Class<?> clazz = (Class<?>) Manipulator.getField("b", meta.getClass()).get(meta);
                    for (NMSEntity entity : NMSEntity.values()) {
                        if (entity.getClassName().equals(clazz.getSimpleName()) && CustomMobs.data().setup().hasTypeEntry(entity.getEntityType())) {
                            // If several NMSEntity values match one entry, the last one in
                            // values() order is kept.
                            map.put(meta, entity);
                        }
                    }
                }
            }
        }
        return map;
    }
}
