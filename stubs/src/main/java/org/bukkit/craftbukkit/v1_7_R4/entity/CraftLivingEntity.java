// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.server.v1_7_R4.Entity;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/** The Bukkit side of a Minecraft entity: its position is the handle's, the rest is kept here. */
public class CraftLivingEntity implements LivingEntity {
    protected final Entity handle;
    private double health = 20, maxHealth = 20;
    private String customName;
    private boolean customNameVisible;
    private int fireTicks;
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final EntityEquipment equipment = new EntityEquipment();

    public CraftLivingEntity(Entity handle) { this.handle = handle; }

    public static CraftLivingEntity of(Entity handle) {
        switch (handle.getType()) {
            case ZOMBIE:
            case PIG_ZOMBIE:
                return new CraftZombie(handle);
            case SKELETON:
                return new CraftSkeleton(handle);
            case SLIME:
            case MAGMA_CUBE:
                return new CraftSlime(handle);
            case VILLAGER:
                return new CraftVillager(handle);
            default:
                return new CraftLivingEntity(handle);
        }
    }

    public Entity getHandle() { return handle; }
    public Location getLocation() { return new Location(getWorld(), handle.locX, handle.locY, handle.locZ); }
    public World getWorld() { return handle.world.getWorld(); }
    public EntityType getType() { return handle.getType(); }
    public boolean isValid() { return !handle.dead && handle.world.entityList.contains(handle); }

    public void remove() {
        handle.dead = true;
        handle.world.entityList.remove(handle);
    }

    /**
     * Always moves the entity and returns true, even when it is dead; CraftBukkit returns false
     * for a dead entity or one with a passenger.
     */
    public boolean teleport(Location loc) {
        handle.world = ((CraftWorld) loc.getWorld()).getHandle();
        handle.setPosition(loc.getX(), loc.getY(), loc.getZ());
        return true;
    }

    public void setFireTicks(int ticks) { fireTicks = ticks; }
    public int getFireTicks() { return fireTicks; }
    public double getHealth() { return health; }

    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        this.health = health;
    }

    public double getMaxHealth() { return maxHealth; }

    public void setMaxHealth(double health) {
        // No check that the value is above zero; CraftBukkit rejects zero or less with
        // IllegalArgumentException.
        maxHealth = health;
        this.health = Math.min(this.health, health);
    }

    public void setCustomName(String name) { customName = name; }
    public String getCustomName() { return customName; }
    public void setCustomNameVisible(boolean visible) { customNameVisible = visible; }
    public boolean isCustomNameVisible() { return customNameVisible; }

    public boolean addPotionEffect(PotionEffect effect) {
        // Replaces any effect of the same type and returns true; Bukkit's one-argument form
        // returns false and keeps the old effect when that type is already active.
        effects.put(effect.getType(), effect);
        return true;
    }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public EntityEquipment getEquipment() { return equipment; }
}
