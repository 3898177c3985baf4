// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.Entity;
import org.bukkit.entity.PigZombie;

/**
 * Plain zombies also pass instanceof PigZombie here, unlike CraftBukkit.
 */
public class CraftZombie extends CraftLivingEntity implements PigZombie {
    private boolean baby;

    public CraftZombie(Entity handle) { super(handle); }

    public boolean isBaby() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
}
