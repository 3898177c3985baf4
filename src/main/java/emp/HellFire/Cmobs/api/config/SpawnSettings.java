/*
 * Describes one mob's random-spawn configuration as paired has/get queries for world, biomes and
 * region, with group-spawn accessors, and setters plus add, remove and reset operations that
 * report success as a boolean.
 */
package emp.HellFire.Cmobs.api.config;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Biome;

public interface SpawnSettings{
	public boolean hasConfiguredWorld();
	public World getConfiguredWorld();
	public boolean hasConfiguredBiomes();
	public List<Biome> getConfiguredBiomes();
	public boolean hasConfiguredRegion();
	/**
	 * Unlike the other getters it is typed as Object, not as the region type that
	 * setConfiguredRegion accepts.
	 */
	public Object getConfiguredRegion();
	public boolean setWorld(World world);
	public boolean addAllBiomes(List<Biome> biomes);
	public boolean addAllBiomes(Biome... biomes);
	public boolean addBiome(Biome biome);
	public boolean removeBiome(Biome biome);
	public boolean setGroupSpawn(Boolean groupSpawn);
	public boolean setGroupSpawnAmount(Integer amount);
	public boolean doesSpawnInGroups();
	public Integer getMaximumGroupAmount();
	public boolean setConfiguredRegion(ProtectedRegion region);
	public boolean resetWorld();
	public boolean resetRegion();
	public boolean resetAllBiomes();
	/**
	 * Always returns true in MobSpawnSettings, after reloading the config.
	 */
	public boolean forceUpdate();
}
