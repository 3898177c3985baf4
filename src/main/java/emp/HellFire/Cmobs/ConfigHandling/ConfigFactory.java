/*
 * Edits spawnSettings.dat: mob names are listed under SavList, and each mob's settings are stored
 * under SavMobs.<mob>. Every call loads the file anew, changes it and saves it at once, so no
 * state is kept between calls. Setters return false when the mob has no section or the save fails.
 * reloadConfig hands the re-reading to ConfigReader.read.
 */
package emp.HellFire.Cmobs.ConfigHandling;

import emp.HellFire.Cmobs.CustomMobs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigFactory {

	/**
	 * Marker written in place of an unset world, region or biome list.
	 */
	private static final String NS = "NOTSPECIFIED";

	private static File file(){
		return new File(CustomMobs.getCustomMobs().getDataFolder(), "spawnSettings.dat");
	}

	private static boolean save(YamlConfiguration c){
		try{
			c.save(file());
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	private static List<String> names(List<Biome> biomes){
		List<String> l = new ArrayList<>();
		if(biomes != null)
			for(Biome b : biomes)
				l.add(b.name());
		// A null or empty biome list is written as a list holding only the NS marker.
		if(l.isEmpty())
			l.add(NS);
		return l;
	}

	/**
	 * Returns 0 when saved, 1 when the mob is already in SavList (nothing is written) and 2 when
	 * saving fails. The region is kept only if proofedRegion is true, and the spawn rate starts at
	 * 1.0.
	 */
	public static int newSection(boolean group, String mob, int amount, List<Biome> biomes, String world, String region, boolean proofedRegion){
		YamlConfiguration c = YamlConfiguration.loadConfiguration(file());
		List<String> list = c.getStringList("SavList");
		if(list.contains(mob))
			return 1;
		list.add(mob);
		c.set("SavList", list);
		String p = "SavMobs." + mob + ".";
		c.set(p + "grpspawn", group);
		c.set(p + "grpamount", amount);
		c.set(p + "biome", names(biomes));
		c.set(p + "world", world == null ? NS : world);
		c.set(p + "region", proofedRegion ? region : NS);
		c.set(p + "spawnrate", 1.0);
		return save(c) ? 0 : 2;
	}

	/**
	 * Leaves both the biomes and the world at the NS marker.
	 */
	public static int newSection(boolean group, String mob, int amount, String region, boolean proofedRegion){
		return newSection(group, mob, amount, null, null, region, proofedRegion);
	}

	public static boolean removeSection(String mob){
		YamlConfiguration c = YamlConfiguration.loadConfiguration(file());
		// Setting the section to null deletes it, and its name is also taken out of SavList.
		if(!c.contains("SavMobs." + mob))
			return false;
		List<String> list = c.getStringList("SavList");
		list.remove(mob);
		c.set("SavList", list);
		c.set("SavMobs." + mob, null);
		return save(c);
	}

	private static boolean set(String mob, String key, Object value){
		YamlConfiguration c = YamlConfiguration.loadConfiguration(file());
		// Sections are never created here, so unknown mobs just return false.
		if(!c.contains("SavMobs." + mob))
			return false;
		c.set("SavMobs." + mob + "." + key, value);
		return save(c);
	}

	public static boolean changeSpawnRate(String mob, double rate){
		return set(mob, "spawnrate", rate);
	}

	public static boolean setWorld(World world, String mob){
		// A null world stores the marker, which resetWorld relies on.
		return set(mob, "world", world == null ? NS : world.getName());
	}

	public static boolean setBiomes(List<Biome> biomes, String mob){
		return set(mob, "biome", names(biomes));
	}

	public static boolean setGroupSpawn(String mob, boolean value){
		return set(mob, "grpspawn", value);
	}

	public static boolean setGroupAmount(String mob, int amount){
		return set(mob, "grpamount", amount);
	}

	public static boolean setRegion(String regionName, String mob){
		return set(mob, "region", regionName);
	}

	public static boolean resetWorld(String mob){
		return setWorld(null, mob);
	}

	public static boolean resetRegion(String mob){
		return setRegion(NS, mob);
	}

	public static void reloadConfig(){
		ConfigReader.read();
	}
}
