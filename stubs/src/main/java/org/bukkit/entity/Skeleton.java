// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

public interface Skeleton extends LivingEntity {
    SkeletonType getSkeletonType();
    void setSkeletonType(SkeletonType type);

    enum SkeletonType { NORMAL, WITHER }
}
