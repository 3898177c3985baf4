// Stand-in for the Minecraft server internals (v1_7_R4): only the names the plug-in reaches by reflection and what the server needs.
package net.minecraft.server.v1_7_R4;

import org.bukkit.craftbukkit.v1_7_R4.entity.CraftLivingEntity;
import org.bukkit.entity.EntityType;

public class Entity {
    public World world;
    public double locX, locY, locZ;
    public boolean dead;
    private final EntityType type;
    private CraftLivingEntity bukkitEntity;

    public Entity(World world, EntityType type) {
        this.world = world;
        this.type = type;
    }

    public EntityType getType() { return type; }

    public void setPosition(double x, double y, double z) {
        locX = x;
        locY = y;
        locZ = z;
    }

    /**
     * Yaw and pitch are ignored here; the server stores them.
     */
    public void setPositionRotation(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
    }

    public CraftLivingEntity getBukkitEntity() {
        if (bukkitEntity == null) bukkitEntity = CraftLivingEntity.of(this);
        return bukkitEntity;
    }
}
