// Stand-in for WorldGuard: cuboid regions read from plugins/WorldGuard/regions.yml.
package com.sk89q.worldguard.protection.regions;

/** A cuboid region between two corners, both inclusive. */
public class ProtectedRegion {
    private final String id;
    private final int[] min, max;
    private final int priority;

    public ProtectedRegion(String id, int[] min, int[] max, int priority) {
        this.id = id.toLowerCase();
        this.min = min;
        this.max = max;
        this.priority = priority;
    }

    public String getId() { return id; }
    public int getPriority() { return priority; }

    public boolean contains(int x, int y, int z) {
        return x >= min[0] && x <= max[0] && y >= min[1] && y <= max[1] && z >= min[2] && z <= max[2];
    }
}
