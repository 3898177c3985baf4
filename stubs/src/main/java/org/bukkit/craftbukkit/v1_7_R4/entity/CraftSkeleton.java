// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import net.minecraft.server.v1_7_R4.Entity;
import org.bukkit.entity.Skeleton;

public class CraftSkeleton extends CraftLivingEntity implements Skeleton {
    private SkeletonType skeletonType = SkeletonType.NORMAL;

    public CraftSkeleton(Entity handle) { super(handle); }

    public SkeletonType getSkeletonType() { return skeletonType; }
    public void setSkeletonType(SkeletonType type) { skeletonType = type; }
}
