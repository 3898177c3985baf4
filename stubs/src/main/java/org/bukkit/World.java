// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public interface World {
    String getName();
    Block getBlockAt(int x, int y, int z);
    Entity spawnEntity(Location loc, EntityType type);
    List<LivingEntity> getLivingEntities();
}
