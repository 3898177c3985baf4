package emp.HellFire.nms.resolver;

import emp.HellFire.nms.NMSEntity;

import java.util.IdentityHashMap;

/**
 * Spawn-list entries of Minecraft's biomes (BiomeMeta) to the NMSEntity whose custom class takes their place.
 */
public class ResolvedMap extends IdentityHashMap<Object, NMSEntity> {
}
