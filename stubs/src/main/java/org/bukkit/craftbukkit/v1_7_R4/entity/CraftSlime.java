// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.Entity;
import org.bukkit.entity.MagmaCube;

/**
 * Plain slimes also pass instanceof MagmaCube here, unlike CraftBukkit.
 */
public class CraftSlime extends CraftLivingEntity implements MagmaCube {
    private int size = 1;

    public CraftSlime(Entity handle) { super(handle); }

    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
}
