/*
 * Declares the editor for a mob's random spawning: checking whether the mob spawns randomly,
 * reading its current settings, and creating settings from an optional world, biome list and
 * region.
 */
package emp.HellFire.Cmobs.api.config;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.World;
import org.bukkit.block.Biome;

public interface SpawnConfigEditor{
	public boolean doesSpawnRandomly();
	public SpawnSettings getSpawnSettings();
	/**
	 * The fullest variant; the three shorter overloads take the same optional world, biomes and
	 * region but leave out the rate, the overwrite flag, or both.
	 */
	public SpawnSettings spawnRandomly(@Nullable World world,@Nullable List<Biome> biomes,@Nullable ProtectedRegion region,Float spawnRate, Boolean overwrite);
	public SpawnSettings spawnRandomly(@Nullable World world,@Nullable List<Biome> biomes,@Nullable ProtectedRegion region,Float spawnRate);
	public SpawnSettings spawnRandomly(@Nullable World world,@Nullable List<Biome> biomes,@Nullable ProtectedRegion region, Boolean overwrite);
	public SpawnSettings spawnRandomly(@Nullable World world,@Nullable List<Biome> biomes,@Nullable ProtectedRegion region);
}
