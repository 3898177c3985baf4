// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit;

public enum Material {
    AIR, GRASS, IRON_SWORD, DIAMOND_SWORD, BOW,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    GOLD_HELMET, GOLD_CHESTPLATE, GOLD_LEGGINGS, GOLD_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS;

    public static Material getMaterial(String name) {
        for (Material m : values()) {
            if (m.name().equals(name)) return m;
        }
        return null;
    }

    /**
     * Unlike Bukkit, numeric ids and non-word characters are not handled here.
     */
    public static Material matchMaterial(String name) { return name == null ? null : getMaterial(name.toUpperCase().replace(' ', '_')); }
}
