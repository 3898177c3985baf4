/*
 * Loads the plugin settings. It reads config.yml, clamps and back-fills the general values, then
 * reads each saved mob's spawn settings into the read-config map, resolving biome, world and
 * WorldGuard region names into live objects. That map is then indexed by world, biome and region,
 * and CustomMobs.inject runs last. Files with config-version 2.3 or lower are read from both
 * config.yml and spawnSettings.dat; newer ones only from spawnSettings.dat. Missing or
 * out-of-range values are corrected and written back to the file they came from.
 */
package emp.HellFire.Cmobs.ConfigHandling;

import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.CountedError;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.nms.SpawnUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;

public class ConfigReader {

	public static void read(){
		CustomMobs.CustomMobsDataSetup setup = CustomMobs.data().setup();
		// Mob files are reloaded and the read config and type map cleared before loadData adds
		// entries to them.
		CustomMobs.reloadMobfiles();
		setup.clearReadConfig();
		setup.clearTypeMap();
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(CustomMobs.getCustomMobs().getDataFolder(), "config.yml"));

		// Frequency is clamped to 0..100 and saved only when clamping changed it; for example, 150
		// becomes 100 and is written back. A missing key reads as 0 and is not rewritten.
		Integer frequency = config.getInt("Frequency");
		Integer sfrequency = frequency;
		if(frequency > 100)
			frequency = 100;
		if(frequency < 0)
			frequency = 0;
		setup.setFrequency(frequency);
		if(!sfrequency.equals(frequency)){
			config.set("Frequency", frequency);
			CustomMobs.saveCfg(config, "config.yml");
		}
		if(!config.contains("SpawnAtStartup")){
			config.set("SpawnAtStartup", true);
			CustomMobs.saveCfg(config, "config.yml");
		}
		// Missing keys get their defaults written to the file (SpawnAtStartup true, SpawnerRange
		// 16). The range is then clamped to 0..60 and saved whenever clamping changed it.
		if(!config.contains("SpawnerRange")){
			config.set("SpawnerRange", 16);
			CustomMobs.saveCfg(config, "config.yml");
		}
		Integer range = config.getInt("SpawnerRange");
		if(range < 0){
			range = 0;
			config.set("SpawnerRange", range);
			CustomMobs.saveCfg(config, "config.yml");
		}
		if(range > 60){
			range = 60;
			config.set("SpawnerRange", range);
			CustomMobs.saveCfg(config, "config.yml");
		}
		setup.setSpawnerRange(range);
		setup.setSpawnAtStartup(config.getBoolean("SpawnAtStartup"));
		setup.setUpdate(config.getBoolean("Update"));

		// Loading spawnSettings
		if(config.getDouble("config-version") <= 2.3){
			// config.yml is read first and spawnSettings.dat second, both into the same map; a mob
			// present in both ends up with the values from spawnSettings.dat.
			loadData(config, "config.yml");
			YamlConfiguration spawnCfg = YamlConfiguration.loadConfiguration(new File(CustomMobs.getCustomMobs().getDataFolder(), "spawnSettings.dat"));
			loadData(spawnCfg, "spawnSettings.dat");
		}else {
			YamlConfiguration spawnCfg = YamlConfiguration.loadConfiguration(new File(CustomMobs.getCustomMobs().getDataFolder(), "spawnSettings.dat"));
			loadData(spawnCfg, "spawnSettings.dat");
		}

		CustomMobs.inject();
	}

	private static void loadData(YamlConfiguration configuration, String fileName){
		// Entries are put into the map returned by getReadConfig, and that same map is passed to
		// indexPresettings and setupReadConfig.
		Map<String, HashMap<String, Object>> data = CustomMobs.data().getReadConfig();
		List<String> savlist = configuration.getStringList("SavList");
		CustomMobs.CustomMobsData savData = CustomMobs.data();
		CustomMobs.CustomMobsDataSetup setup = savData.setup();
		if(savlist != null && !savlist.isEmpty()){
			for(String mob : savlist){
				// Mobs on SavList that are no longer saved are skipped and their section removed
				// by updateMob. The rest are grouped by entity type; on a CountedError the trace
				// is printed and only the type grouping is skipped for that mob.
				if(updateMob(mob)){
					try {
						String type = (String) savData.getSpecificationProperties(mob).get("TYPE");
						EntityType eType = SpawnUtils.getEntityType(type);

						if(setup.hasTypeEntry(eType)){
							List<String> mobs = setup.getTypeEntry(eType);
							mobs.add(mob);
							setup.setTypeEntry(eType, mobs);
						}else {
							List<String> mobs = new ArrayList<>();
							mobs.add(mob);
							setup.setTypeEntry(eType, mobs);
						}
					} catch (CountedError countedError) {
						countedError.printStackTrace();
					}

					HashMap<String, Object> predata = new HashMap<>();
					Boolean groupSpawn = configuration.getBoolean("SavMobs." + mob + ".grpspawn");
					Integer groupAmount = configuration.getInt("SavMobs." + mob + ".grpamount");
					List<String> biome;
					// Files of config-version 2.2 or lower store one biome string, which is
					// wrapped into a one-element list; later versions store a list.
					if(configuration.getDouble("config-version") <= 2.2){
						biome = new ArrayList<String>(){{
							add(configuration.getString("SavMobs." + mob + ".biome"));
						}};
					}else {
						biome = configuration.getStringList("SavMobs." + mob + ".biome");
					}
					String world = configuration.getString("SavMobs." + mob + ".world");
					String region = configuration.getString("SavMobs." + mob + ".region");
					Float rate;
					try{
						rate = (float) configuration.getDouble("SavMobs." + mob + ".spawnrate");
					}catch (Throwable tr){
						rate = 1.0F;
						configuration.set("SavMobs." + mob + ".spawnrate", rate.doubleValue());
						CustomMobs.saveCfg(configuration, fileName);
					}
					ProtectedRegion r = null;
					// A missing region is written back as NOTSPECIFIED, the value meaning no
					// region.
					if(region == null){
						region = "NOTSPECIFIED";
						configuration.set("SavMobs." + mob + ".region", region);
						CustomMobs.saveCfg(configuration, fileName);
					}
					if(region.equals("NOTSPECIFIED"))
						r = null;
					else if(!CustomMobs.isWorldGuardLoaded())
						r = null;
					else{
						// The region is searched by lowercase name across all worlds, and the
						// first match is used. With NOTSPECIFIED or without WorldGuard, it stays
						// null.
						for(World ww : Bukkit.getWorlds()){
							RegionManager rgm = CustomMobs.getWorldGuard().getRegionManager(ww);
							if(rgm.getRegions().containsKey(region.toLowerCase())){
								r = rgm.getRegions().get(region.toLowerCase());
								break;
							}else {
								r = null;
							}
						}
					}

					List<Biome> b;
					// A lone NOTSPECIFIED means no biome restriction. Unknown names are skipped,
					// so a list of only unknown names also ends up empty.
					if(biome.size() == 1 && biome.contains("NOTSPECIFIED")){
						b = new ArrayList<>();
					}else {
						b = new ArrayList<>();
						for(String bStr : biome){
							Biome bio = BiomeUtil.getByName(bStr);
							if(bio != null)
								b.add(bio);
						}
					}
					World w;
					// NOTSPECIFIED, or a world that is not currently loaded, leaves WORLD out of
					// the entry.
					if(world.equals("NOTSPECIFIED") || Bukkit.getWorld(world) == null)
						w = null;
					else
						w = Bukkit.getWorld(world);

					// BIOME is always stored because b is never null. WORLD and REGION are stored
					// only when resolved, and their absence is what indexPresettings reads as
					// independence.
					if(b != null)
						predata.put("BIOME", b);
					if(w != null)
						predata.put("WORLD", w);
					if(r != null)
						predata.put("REGION", r);
					predata.put("GRPSPAWN", groupSpawn);
					predata.put("GRPAMOUNT", groupAmount);
					predata.put("SPAWNRATE", rate);
					data.put(mob, predata);
				}
			}
		}

		indexPresettings(data);

		setup.setupReadConfig(data);
	}

	@SuppressWarnings("unchecked")
	private static void indexPresettings(Map<String, HashMap<String, Object>> data){
		CustomMobs.CustomMobsDataSetup setup = CustomMobs.data().setup();
		// Each call indexes every mob in data, including mobs a previous loadData call already put
		// there, so existing dependencies are cleared first.
		setup.clearAllSpawnDependencies();
		HashMap<String, HashMap<Object, List<String>>> presettings = new HashMap<>();

		for(String mob : data.keySet()){
			List<Biome> b = (List<Biome>)data.get(mob).get("BIOME");
			World w = (World)data.get(mob).get("WORLD");
			if(w == null)
				setup.addWorldIndependentEntry(mob);
			else {
				if(!presettings.containsKey("SPWORLD")){
					HashMap<Object, List<String>> dat = new HashMap<>();
					dat.put(w, new ArrayList<String>(){{
						add(mob);
					}});
					presettings.put("SPWORLD", dat);
				}else {
					HashMap<Object, List<String>> dat = presettings.get("SPWORLD");
					if(dat.containsKey(w)){
						List<String> mobs = dat.get(w);
						mobs.add(mob);
					}else {
						dat.put(w, new ArrayList<String>(){{
							add(mob);
						}});
					}
				}
			}
			for(Biome biome : b){
				if(!presettings.containsKey("SPBIOME")){
					HashMap<Object, List<String>> dat = new HashMap<>();
					dat.put(biome, new ArrayList<String>(){{
						add(mob);
					}});
					presettings.put("SPBIOME", dat);
				}else {
					HashMap<Object, List<String>> dat = presettings.get("SPBIOME");
					if(dat.containsKey(biome)){
						List<String> mobs = dat.get(biome);
						mobs.add(mob);
					}else {
						dat.put(biome, new ArrayList<String>(){{
							add(mob);
						}});
					}
				}
			}
			if(b.isEmpty())
				setup.addBiomeIndependentEntry(mob);
			// Without WorldGuard a mob is neither region-bound nor added as region-independent.
			if(CustomMobs.isWorldGuardLoaded()){
				ProtectedRegion rg = (ProtectedRegion)data.get(mob).get("REGION");
				if(rg == null)
					setup.addRegionIndependentEntry(mob);
				else {
					if(!presettings.containsKey("SPREGION")){
						HashMap<Object, List<String>> dat = new HashMap<>();
						dat.put(rg, new ArrayList<String>(){{
							add(mob);
						}});
						presettings.put("SPREGION", dat);
					}else {
						HashMap<Object, List<String>> dat = presettings.get("SPREGION");
						if(dat.containsKey(rg)){
							List<String> mobs = dat.get(rg);
							mobs.add(mob);
						}else {
							dat.put(rg, new ArrayList<String>(){{
								add(mob);
							}});
						}
					}
				}
			}
		}
		setup.setupPreloadedSpawnSettings(presettings);
	}

	/**
	 * Returns false and removes the mob's config section when the mob is not saved; loadData then
	 * skips it.
	 */
	private static boolean updateMob(String mobname){
		if(!CustomMobs.data().isMobSaved(mobname)){
			ConfigFactory.removeSection(mobname);
			return false;
		}else{
			return true;
		}
	}
}
