/*
 * Pairs each replaceable Bukkit entity type with the simple name of its Minecraft class, which
 * NMSUtils.getNMSClass resolves. Each constant also keeps the custom subclass that
 * Manipulator.changeMinecraft builds for it. As enum constants are single objects, that class is
 * shared across the plugin, and injectClasses only swaps entries whose constant already has one.
 */
package emp.HellFire.nms;

import org.bukkit.entity.EntityType;

/**
 * The Minecraft entity classes that custom mobs can replace, with the custom subclass made for each.
 */
public enum NMSEntity {
    CAVE_SPIDER(EntityType.CAVE_SPIDER, "EntityCaveSpider"),
    SPIDER(EntityType.SPIDER, "EntitySpider"),
    ZOMBIE(EntityType.ZOMBIE, "EntityZombie"),
    CREEPER(EntityType.CREEPER, "EntityCreeper"),
    ENDERMAN(EntityType.ENDERMAN, "EntityEnderman"),
    GHAST(EntityType.GHAST, "EntityGhast"),
    /**
     * The constant's name differs from the Bukkit type GIANT, so a match by name must go through
     * getEntityType.
     */
    GIANT_ZOMBIE(EntityType.GIANT, "EntityGiantZombie"),
    MAGMA_CUBE(EntityType.MAGMA_CUBE, "EntityMagmaCube"),
    PIG_ZOMBIE(EntityType.PIG_ZOMBIE, "EntityPigZombie"),
    SILVERFISH(EntityType.SILVERFISH, "EntitySilverfish"),
    WITCH(EntityType.WITCH, "EntityWitch"),
    BLAZE(EntityType.BLAZE, "EntityBlaze"),
    CHICKEN(EntityType.CHICKEN, "EntityChicken"),
    OCELOT(EntityType.OCELOT, "EntityOcelot"),
    COW(EntityType.COW, "EntityCow"),
    PIG(EntityType.PIG, "EntityPig"),
    SHEEP(EntityType.SHEEP, "EntitySheep"),
    SKELETON(EntityType.SKELETON, "EntitySkeleton"),
    SLIME(EntityType.SLIME, "EntitySlime"),
    WOLF(EntityType.WOLF, "EntityWolf"),
    IRON_GOLEM(EntityType.IRON_GOLEM, "EntityIronGolem"),
    HORSE(EntityType.HORSE, "EntityHorse"),
    VILLAGER(EntityType.VILLAGER, "EntityVillager");

    private final EntityType entityType;
    private final String className;
    /**
     * Null until Manipulator sets it; a null class means the entity is skipped by injectClasses
     * and is never replaced.
     */
    private Class<?> customClass;

    NMSEntity(EntityType entityType, String className) {
        this.entityType = entityType;
        this.className = className;
    }

    public EntityType getEntityType() {
        return entityType;
    }

    public String getClassName() {
        return className;
    }

    public Class<?> getCustomClass() {
        return customClass;
    }

    public void setCustomClass(Class<?> customClass) {
        this.customClass = customClass;
    }
}
