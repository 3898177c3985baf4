// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.Entity;
import org.bukkit.entity.Villager;

public class CraftVillager extends CraftLivingEntity implements Villager {
    private boolean adult = true;

    public CraftVillager(Entity handle) { super(handle); }

    public void setBaby() { adult = false; }
    public boolean isAdult() { return adult; }
}
