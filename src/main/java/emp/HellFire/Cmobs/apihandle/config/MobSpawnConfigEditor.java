/*
 * Implements the spawn-config editor for one mob. The constructor decides whether the mob spawns
 * randomly by checking the read spawn config for the mob's file name, and it loads settings only
 * in that case. All spawnRandomly overloads funnel into one method that clamps the rate and
 * creates a new config section.
 */
package emp.HellFire.Cmobs.apihandle.config;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.api.CustomMob;
import emp.HellFire.Cmobs.api.config.SpawnConfigEditor;
import emp.HellFire.Cmobs.api.config.SpawnSettings;

import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.World;
import org.bukkit.block.Biome;

public class MobSpawnConfigEditor implements SpawnConfigEditor{

	private CustomMob reference;
	private boolean spawnsRandomly;
	/**
	 * Stays null when the mob has no entry in the read config, so getSpawnSettings returns null
	 * for such mobs.
	 */
	private SpawnSettings settings = null;
	public MobSpawnConfigEditor(CustomMob mob){
		reference = mob;
		spawnsRandomly = CustomMobs.data().getReadConfig().containsKey(reference.getFileName());
		if (spawnsRandomly){
			settings = MobSpawnSettings.load(reference);
		}
	}
	public CustomMob getAssociatedMob() {
		return reference;
	}
	@Override
	public boolean doesSpawnRandomly() {
		return spawnsRandomly;
	}
	@Override
	public SpawnSettings getSpawnSettings() {
		return settings;
	}
	@Override
	public SpawnSettings spawnRandomly(@Nullable World world, @Nullable List<Biome> biomes, @Nullable ProtectedRegion region,
			Float spawnRate, Boolean overwrite) {
		// Loaded settings are returned unchanged unless overwrite is true; without loaded
		// settings, a section is always created.
		if (settings != null){
			if (!overwrite){
				return settings;
			}
		}
		// Clamps the rate into 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
		if (spawnRate < 0){
			spawnRate = 0F;
		}
		if (spawnRate > 1){
			spawnRate = 1F;
		}
		return MobSpawnSettings.create(reference, world, biomes, region, spawnRate);
	}
	@Override
	public SpawnSettings spawnRandomly(@Nullable World world, @Nullable List<Biome> biomes, @Nullable ProtectedRegion region, Float spawnRate) {
		return spawnRandomly(world,biomes,region,spawnRate,false);
	}
	@Override
	public SpawnSettings spawnRandomly(@Nullable World world, @Nullable List<Biome> biomes, @Nullable ProtectedRegion region,
			Boolean overwrite) {
		// Overloads without a rate use 1, the top of the clamped range; those without an overwrite
		// flag pass false.
		return spawnRandomly(world,biomes,region,1F,overwrite);
	}
	@Override
	public SpawnSettings spawnRandomly(@Nullable World world, @Nullable List<Biome> biomes, @Nullable ProtectedRegion region) {
		return spawnRandomly(world,biomes,region,1F,false);
	}

}
