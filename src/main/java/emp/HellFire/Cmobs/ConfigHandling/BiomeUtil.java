/*
 * Finds a Biome by enum name ignoring case, so "desert" gives DESERT; null when none matches.
 */
package emp.HellFire.Cmobs.ConfigHandling;

import org.bukkit.block.Biome;

public class BiomeUtil {

	public static Biome getByName(String name){
		for(Biome b : Biome.values()){
			if(b.name().equalsIgnoreCase(name))
				return b;
		}
		return null;
	}
}
