// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

/**
 * Holds only these types, far fewer than Bukkit's enum.
 */
public enum EntityType {
    PLAYER(null), CAVE_SPIDER("CaveSpider"), SPIDER("Spider"), ZOMBIE("Zombie"), CREEPER("Creeper"), ENDERMAN("Enderman"), GHAST("Ghast"),
    GIANT("Giant"), MAGMA_CUBE("LavaSlime"), PIG_ZOMBIE("PigZombie"), SILVERFISH("Silverfish"), WITCH("Witch"), BLAZE("Blaze"),
    CHICKEN("Chicken"), OCELOT("Ozelot"), COW("Cow"), PIG("Pig"), SHEEP("Sheep"), SKELETON("Skeleton"), SLIME("Slime"), WOLF("Wolf"),
    IRON_GOLEM("VillagerGolem"), HORSE("EntityHorse"), VILLAGER("Villager");

    private final String name;

    EntityType(String name) { this.name = name; }

    public String getName() { return name; }
}
