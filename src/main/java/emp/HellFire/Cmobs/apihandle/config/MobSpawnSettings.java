/*
 * Backs one mob's spawn settings with the plugin's read config, keyed by the mob's file name.
 * Every getter reads that mob's entry from the read config, and setters write through
 * ConfigFactory. The group-spawn setters also update the in-memory entry first. Instances come
 * from create, which writes a new section and rereads the config, or from load, which only wraps
 * an existing entry.
 */
package emp.HellFire.Cmobs.apihandle.config;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.ConfigHandling.ConfigFactory;
import emp.HellFire.Cmobs.ConfigHandling.ConfigReader;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.api.CustomMob;
import emp.HellFire.Cmobs.api.config.SpawnSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Biome;

public class MobSpawnSettings implements SpawnSettings{

	private CustomMob reference;
	private String mobFileName;

	private MobSpawnSettings(CustomMob mob){
		reference = mob;
		mobFileName = reference.getFileName();
	}

	protected static MobSpawnSettings create(CustomMob mob, World world, List<Biome> biomes, ProtectedRegion region, float spawnRate){
		MobSpawnSettings settings = new MobSpawnSettings(mob);
		String regionName = getName(region);
		if (world == null){
			// With no world the section gets a null world name; the last argument tells whether a
			// region name was resolved.
			ConfigFactory.newSection(false, mob.getFileName(), 1, biomes, null, regionName, regionName != null);
		} else{
			ConfigFactory.newSection(false, mob.getFileName(), 1, biomes, world.getName(), regionName, regionName != null);
		}
		ConfigFactory.changeSpawnRate(mob.getFileName(), spawnRate);
		// Rereads the config so the read-config lookups used by the getters see the new section
		// and rate.
		ConfigReader.read();
		return settings;
	}

	/**
	 * Resolves a region to its WorldGuard id by scanning each loaded world's region manager for an
	 * equal region and returning the first matching key. It returns null for a null region, when
	 * WorldGuard isn't loaded, or when no world holds the region.
	 */
	private static String getName(ProtectedRegion region){
		if (region == null){
			return null;
		}
		if (!CustomMobs.isWorldGuardLoaded()){
			return null;
		}
		WorldGuardPlugin worldGuard = CustomMobs.getWorldGuard();
		for (World w : Bukkit.getWorlds()){
			RegionManager rm = worldGuard.getRegionManager(w);
			for (String s : rm.getRegions().keySet()){
				if (rm.getRegions().get(s).equals(region)){
					return s;
				}
			}
		}
		return null;
	}

	protected static MobSpawnSettings load(CustomMob mob){
		return new MobSpawnSettings(mob);
	}

	@Override
	public boolean hasConfiguredWorld(){

		return getConfiguredWorld() != null;
	}

	@Override
	public World getConfiguredWorld(){

		// The mob must have an entry in the read config, since the lookup is chained without a
		// null check; the cast expects a World object, not a name.
		return (World) CustomMobs.data().getReadConfig().get(mobFileName).get("WORLD");
	}

	@Override
	public boolean hasConfiguredBiomes(){
		List<Biome> biomes = getConfiguredBiomes();
		// An empty list counts the same as no biomes.
		return biomes != null && !biomes.isEmpty();
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public List<Biome> getConfiguredBiomes(){

		return (List<Biome>) CustomMobs.data().getReadConfig().get(mobFileName).get("BIOME");
	}

	@Override
	public boolean hasConfiguredRegion(){
		return getConfiguredRegion() != null;
	}

	@Override
	public Object getConfiguredRegion(){
		return CustomMobs.data().getReadConfig().get(mobFileName).get("REGION");
	}

	@Override
	public boolean setWorld(World world){
		return ConfigFactory.setWorld(world, mobFileName);
	}

	@Override
	public boolean addAllBiomes(List<Biome> biomes){
		// Adds only biomes not already present, then writes the whole list; e.g. configured
		// [DESERT] plus [DESERT, PLAINS] writes [DESERT, PLAINS].
		List<Biome> existingBiomes = getConfiguredBiomes();
		for (Biome b : biomes){
			if (!existingBiomes.contains(b)){
				existingBiomes.add(b);
			}
		}
		return ConfigFactory.setBiomes(existingBiomes, mobFileName);
	}

	@Override
	public boolean addAllBiomes(Biome... biomes){
		return addAllBiomes(Arrays.asList(biomes));
	}

	@Override
	public boolean addBiome(Biome biome){
		return addAllBiomes(new ArrayList<Biome>(){
			{
				add(biome);
			}
		});
	}

	@Override
	public boolean removeBiome(Biome biome){
		List<Biome> existingBiomes = getConfiguredBiomes();
		// Removing an absent biome counts as success and skips the write.
		if (!existingBiomes.contains(biome)){
			return true;
		}
		existingBiomes.remove(biome);
		return ConfigFactory.setBiomes(existingBiomes, mobFileName);
	}

	@Override
	public boolean setGroupSpawn(Boolean groupSpawn){
		// Updating the in-memory entry lets doesSpawnInGroups return the new value without a
		// reload.
		CustomMobs.data().getReadConfig().get(mobFileName).put("GRPSPAWN", groupSpawn);
		return ConfigFactory.setGroupSpawn(mobFileName, groupSpawn);
	}
	
	@Override
	public boolean setGroupSpawnAmount(Integer amount){
		CustomMobs.data().getReadConfig().get(mobFileName).put("GRPAMOUNT", amount);
		return ConfigFactory.setGroupAmount(mobFileName, amount);
	}

	@Override
	public boolean doesSpawnInGroups(){
		// Unboxes the stored flag, so the entry must hold a Boolean under GRPSPAWN.
		return (Boolean) CustomMobs.data().getReadConfig().get(mobFileName).get("GRPSPAWN");
	}

	@Override
	public Integer getMaximumGroupAmount(){
		return (Integer) CustomMobs.data().getReadConfig().get(mobFileName).get("GRPAMOUNT");
	}

	@Override
	public boolean forceUpdate(){
		ConfigFactory.reloadConfig();
		return true;
	}

	@Override
	public boolean setConfiguredRegion(ProtectedRegion region){
		// Fails without WorldGuard, and also when no world's region manager holds the region under
		// any name.
		if (!CustomMobs.isWorldGuardLoaded()){
			return false;
		}
		String regionName = getName(region);
		if (regionName == null || regionName.equals("")){
			return false;
		}
		return ConfigFactory.setRegion(regionName, mobFileName);
	}

	@Override
	public boolean resetAllBiomes(){
		// Writes an empty list rather than dropping the entry, which hasConfiguredBiomes reports
		// as no biomes.
		return ConfigFactory.setBiomes(new ArrayList<Biome>(), mobFileName);
	}

	@Override
	public boolean resetWorld(){
		return ConfigFactory.resetWorld(mobFileName);
	}

	@Override
	public boolean resetRegion(){
		return ConfigFactory.resetRegion(mobFileName);
	}

}
