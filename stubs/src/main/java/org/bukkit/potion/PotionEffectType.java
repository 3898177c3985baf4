// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW");
    public static final PotionEffectType INCREASE_DAMAGE = new PotionEffectType("INCREASE_DAMAGE");
    public static final PotionEffectType JUMP = new PotionEffectType("JUMP");
    public static final PotionEffectType REGENERATION = new PotionEffectType("REGENERATION");
    public static final PotionEffectType DAMAGE_RESISTANCE = new PotionEffectType("DAMAGE_RESISTANCE");
    public static final PotionEffectType FIRE_RESISTANCE = new PotionEffectType("FIRE_RESISTANCE");
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY");
    public static final PotionEffectType WEAKNESS = new PotionEffectType("WEAKNESS");
    public static final PotionEffectType POISON = new PotionEffectType("POISON");
    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    /**
     * A null name gives null here, unlike Bukkit, which throws IllegalArgumentException; case is
     * ignored, so speed finds SPEED.
     */
    public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toUpperCase()); }

    public String getName() { return name; }
}
