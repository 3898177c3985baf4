// Stand-in for WorldGuard: cuboid regions read from plugins/WorldGuard/regions.yml.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/** regions.yml: per id, world, min and max ([x, y, z]) and priority. */
public class WorldGuardPlugin extends JavaPlugin {
    private final Map<String, RegionManager> managers = new HashMap<>();

    @Override
    public void onEnable() {
        managers.clear();
        // Reads one regions.yml for all worlds, with each entry naming its world, unlike
        // WorldGuard, which keeps a regions file per world folder.
        YamlConfiguration c = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "regions.yml"));
        for (String id : c.getKeys(false)) {
            ConfigurationSection r = c.getConfigurationSection(id);
            managers.computeIfAbsent(r.getString("world"), k -> new RegionManager())
                .addRegion(new ProtectedRegion(id, corner(r.getList("min")), corner(r.getList("max")), r.getInt("priority")));
        }
    }

    private static int[] corner(List<?> l) {
        return new int[]{((Number) l.get(0)).intValue(), ((Number) l.get(1)).intValue(), ((Number) l.get(2)).intValue()};
    }

    public RegionManager getRegionManager(World world) { return managers.computeIfAbsent(world.getName(), k -> new RegionManager()); }
}
