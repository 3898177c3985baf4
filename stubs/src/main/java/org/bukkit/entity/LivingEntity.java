// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;

public interface LivingEntity extends Entity {
    double getHealth();
    void setHealth(double health);
    double getMaxHealth();
    void setMaxHealth(double health);
    void setCustomName(String name);
    String getCustomName();
    void setCustomNameVisible(boolean visible);
    boolean isCustomNameVisible();
    boolean addPotionEffect(PotionEffect effect);
    Collection<PotionEffect> getActivePotionEffects();
    EntityEquipment getEquipment();
}
