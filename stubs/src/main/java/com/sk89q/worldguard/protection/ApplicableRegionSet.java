// Stand-in for WorldGuard: cuboid regions read from plugins/WorldGuard/regions.yml.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.util.Collection;
import java.util.Iterator;

/**
 * Iteration only; WorldGuard's set also answers flag queries.
 */
public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
    private final Collection<ProtectedRegion> regions;

    public ApplicableRegionSet(Collection<ProtectedRegion> regions) { this.regions = regions; }

    public Iterator<ProtectedRegion> iterator() { return regions.iterator(); }
}
