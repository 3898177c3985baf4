package emp.HellFire.Cmobs;

import org.bukkit.entity.EntityType;

/*
 * The entity types CustomMobs can spawn, as handled by SpawnUtils.getEntityClazz.
 */
public enum EntityTypeEnum {
  /**
   * The constants must be EntityType names, as getEntityType uses valueOf and throws
   * IllegalArgumentException otherwise.
   */
  CAVE_SPIDER, SPIDER, ZOMBIE, CREEPER, ENDERMAN, GHAST, GIANT, MAGMA_CUBE, PIG_ZOMBIE, SILVERFISH, WITCH, BLAZE,
  CHICKEN, OCELOT, COW, PIG, SHEEP, SKELETON, SLIME, WOLF, IRON_GOLEM, HORSE, VILLAGER;

  public EntityType getEntityType() {
    return EntityType.valueOf(name());
  }

  // The Bukkit type's name, such as "PigZombie".
  public String getName() {
    return getEntityType().getName();
  }

  // Matches the constant's name or getName(), ignoring case; null when none matches.
  public static EntityTypeEnum fromName(String name) {
    // Constants are tried in order, and the first match on either name wins.
    for (EntityTypeEnum e : values()) {
      if (e.name().equalsIgnoreCase(name) || e.getName().equalsIgnoreCase(name)) {
        return e;
      }
    }
    return null;
  }
}
