// Stand-in for the Minecraft server internals (v1_7_R4): only the names the plug-in reaches by reflection and what the server needs.
package net.minecraft.server.v1_7_R4;

import org.bukkit.entity.EntityType;

public class EntityZombie extends EntityInsentient implements IMonster {
    public EntityZombie(World world) { super(world, EntityType.ZOMBIE); }
}
