/*
 * Handles the add subcommand for a player. It checks permission and argument count, then sorts the
 * arguments into -biome:, -world: and -region: options and plain positional values. It validates
 * the mob name, the true/false group-spawning flag and an optional group amount. Depending on
 * which of the biome and world options appeared, it calls one of the ConfigFactory.newSection
 * overloads, reports the result code to the player and reloads the configuration. Nearly every
 * rejected input ends with a chat message; an unresolved world in the world-only branch returns
 * silently.
 */
package emp.HellFire.Cmobs.ConfigCommand;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.Command.CommandCmob;
import emp.HellFire.Cmobs.ConfigHandling.BiomeUtil;
import emp.HellFire.Cmobs.ConfigHandling.ConfigFactory;
import emp.HellFire.Cmobs.CustomMobs;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.Player;

public class ConfigCommandAdd {

	public static void onCommand(Player p, String[] args){
		if((p.hasPermission("custommobs.cconfig.add")) || (p.hasPermission("custommobs.*")) ||(p.isOp())){
			// The count includes option tokens, so three plain values plus three options (seven in
			// all) pass here; the plain-value count is checked separately after parsing.
			if(args.length == 3 || args.length == 4 || args.length == 5 || args.length == 6 || args.length == 7){

				boolean bio = false;
				boolean w = false;
				boolean proofedRegion = false;
				List<Biome> biomes = null;
				String worldName = null;
				String givenWorld = null;
				String region = null;
				List<String> plainArgs = new ArrayList<>();

				// Each argument is classified by prefix. Anything without a known option prefix,
				// including the first argument, goes to plainArgs in its original order, so index
				// 1 there is the mob file name and index 2 the flag.
				for(String s : args){
					if(s.startsWith("-biome:")){
						bio = true;
						String[] arr = s.split(":");
						// arr decides whether a value follows the colon, and biomesArr splits that
						// value on commas. A bare "-biome:" or a value containing another colon
						// gives arr a length other than 2, and the option then yields an empty
						// biome list.
						String[] biomesArr = s.substring("-biome:".length()).split(",");
						if(arr.length == 2){
							if(biomesArr.length == 1){
								List<Biome> biomeList = new ArrayList<>();
								Biome biome;
								// "curr" resolves to the biome of the block the player stands on.
								// A name BiomeUtil cannot resolve is dropped, so a single unknown
								// name leaves the list empty.
								if(arr[1].equals("curr")){
									biome = p.getLocation().getBlock().getBiome();
								}else {
									biome = BiomeUtil.getByName(arr[1]);
								}
								if (biome != null) {
									biomeList.add(biome);
								}
								biomes = biomeList;
							}else {
								List<Biome> biomeList = new ArrayList<>();
								// With several names, unknown ones are dropped and duplicates are
								// kept once. For example, "-biome:Forest,curr,Forest" yields at
								// most two entries, and only one if the current biome equals the
								// resolved Forest.
								for(String str : biomesArr){
									Biome biome;
									if(str.equals("curr")){
										biome = p.getLocation().getBlock().getBiome();
									}else {
										biome = BiomeUtil.getByName(str);
									}
									if (biome != null && !biomeList.contains(biome)) {
										biomeList.add(biome);
									}
								}
								biomes = biomeList;
							}
						}else{
							biomes = new ArrayList<>();
						}
					}else if(s.startsWith("-world:")){
						w = true;
						String[] arr = s.split(":");
						if(arr.length == 2){
							// givenWorld keeps the raw name so the error below can quote it;
							// worldName is set only when that world is loaded.
							givenWorld = arr[1];
							if(Bukkit.getWorld(givenWorld) != null){
								worldName = givenWorld;
							}
						}
					}else if(s.startsWith("-region:")){
						if(!CustomMobs.isWorldGuardLoaded()){
							Bukkit.getLogger().info("WorldGuard not enabled! Can't use [-region]-Option!");
						}else {
							String[] arr = s.split(":");
							if(arr.length == 2){
								String regionName = arr[1];
								// NOTSPECIFIED is the value ConfigReader treats as no region, so
								// it is refused as a real region name.
								if(regionName.equalsIgnoreCase("NOTSPECIFIED")){
									Bukkit.getLogger().info("Invalid Region-Name specified. Region specification ignored!");
								}else {
									WorldGuardPlugin worldGuard = CustomMobs.getWorldGuard();
									// The region is looked up by lowercase name in every loaded
									// world. A hit in any world keeps the name as typed and marks
									// it proofed. A failing lookup in one world sends the
									// not-found message, and the loop continues with the next
									// world.
									for(World world : Bukkit.getWorlds()){
										try{
											RegionManager regionManager = worldGuard.getRegionManager(world);
											ProtectedRegion rg = regionManager.getRegions().get(regionName.toLowerCase());
											if(rg != null){
												region = regionName;
												proofedRegion = true;
											}
										}catch(Throwable tr){
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GRAY + "Specified region ("+ regionName +") was not found! Region specification ignored!");
										}
									}
									if(region == null){
										p.sendMessage(ConfigCommand.PREFIX + ChatColor.GRAY + "Specified region ("+ regionName +") was not found! Region specification ignored!");
									}
								}
							}
						}
					}else {
						plainArgs.add(s);
					}
				}
				// the file name and the groupspawning flag are required besides the options
				if(plainArgs.size() < 3){
					p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "Invalid Arguments!");
					p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "/cconfig add <FileName> <(GroupSpawning) true/false> [avg. grp-amount] [-biome:Biome] [-region:RegionName] [-world:WorldName]");
					return;
				}
				if(!CustomMobs.checkMob(plainArgs.get(1))){
					p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "The Mob, you wanted to add ("+plainArgs.get(1)+"), doesn't exist!");
				}else{
					if(!(plainArgs.get(2).equals("true") || plainArgs.get(2).equals("false"))){
						p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "You have to set the groupspawning function to 'true' or 'false'!");
					}else{
						int amount;
						// Without a fourth plain value the group amount defaults to 1. A
						// non-numeric value aborts the whole command.
						if(plainArgs.size() < 4){
							amount = 1;
						}else{
							try{
								amount = Integer.parseInt(plainArgs.get(3));
							}catch (Exception ex){
								p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "The amount of the group should be numeric!");
								return;
							}
						}
						if(amount == 1337){
							p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED +"This doesn't work.");
						}else{
							// Amounts above 50 are refused; 50 itself passes.
							if(amount > 50){
								p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "Please be realistic and dont flood your world with mobs! Please set a lower amount!");
							}else{
								// Index 2 was just checked to be exactly "true" or "false"
								// (case-sensitive), so parseBoolean maps it directly.
								boolean b = Boolean.parseBoolean(plainArgs.get(2));
								String mobfilename = plainArgs.get(1);
								// The branch is chosen by which options appeared: both, neither,
								// biome only, or world only. Each maps newSection's result 0
								// (added), 1 (already present) or 2 (error) to a message and then
								// reloads the configuration.
								if(bio && w){
									// If the -world: option had no usable name, givenWorld is null and
									// the command returns without a message.
									if(worldName == null){
										if(givenWorld != null){
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.RED +"The World specified ('"+givenWorld+"') isn't a loaded world.");
										}
										return;
									}
									// biomes can be an empty list here when every given biome name
									// was unknown or the option had no value.
									switch (ConfigFactory.newSection(b, mobfilename, amount, biomes, worldName, region, proofedRegion)){
										case 0:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "New Spawn-Behavior set! The Mob, " + mobfilename + ", will spawn now randomly.");
											break;
										case 1:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "The Mob was already added as random spawning Mob!");
											break;
										case 2:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
											break;
									}
									ConfigFactory.reloadConfig();
								}else if(!bio && !w){
									// This overload receives no biome list or world, only the
									// group settings and the region data.
									switch (ConfigFactory.newSection(b, mobfilename, amount, region, proofedRegion)){
										case 0:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "New Spawn-Behavior set! The Mob, " + mobfilename + ", will spawn now randomly.");
											break;
										case 1:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "The Mob was already added as random spawning Mob!");
											break;
										case 2:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
											break;
									}
									ConfigFactory.reloadConfig();
								}else if(bio){
									// The world is passed as null, so the section is bound to
									// biomes but not to a world.
									switch (ConfigFactory.newSection(b, mobfilename, amount, biomes, null, region, proofedRegion)){
										case 0:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "New Spawn-Behavior set! The Mob, " + mobfilename + ", will spawn now randomly.");
											break;
										case 1:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "The Mob was already added as random spawning Mob!");
											break;
										case 2:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
											break;
									}
									ConfigFactory.reloadConfig();
								}else if(w){
									// Here an unresolved world name ends the command without any
									// message. The name is then checked once more against the
									// loaded worlds before anything is written.
									if(worldName == null){
										return;
									}
									if(Bukkit.getWorld(worldName) == null){
										p.sendMessage(ConfigCommand.PREFIX + ChatColor.RED +"The World specified ('"+worldName+"') isnt a loaded world.");
										return;
									}
									switch (ConfigFactory.newSection(b, mobfilename, amount, null, worldName, region, proofedRegion)){
										case 0:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "New Spawn-Behavior set! The Mob, " + mobfilename + ", will spawn now randomly. (Within World "+worldName+")");
											break;
										case 1:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "The Mob was already added as random spawning Mob!");
											break;
										case 2:
											p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "An unexpected Error occured! Please report the Error that got printed in the console and server.log!");
											break;
									}
									ConfigFactory.reloadConfig();
								}
							}
						}
					}
				}
			}else{
				// Reached only when the total argument count, options included, is outside 3 to 7.
				p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "Invalid Arguments!");
				p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "/cconfig add <FileName> <(GroupSpawning) true/false> [avg. grp-amount] [-biome:Biome] [-region:RegionName] [-world:WorldName]");
				p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "(If you want to use the biome you are currently in then use 'curr' as biomename.)");
				p.sendMessage(ConfigCommand.PREFIX + ChatColor.GREEN + "Command Example: '/cconfig add TestMob true 4 -biome:Forest -region:testRegion -world:world'");
			}
		}else{
			p.sendMessage(ConfigCommand.PREFIX + ChatColor.DARK_RED + "No Permission.");
			p.sendMessage(CommandCmob.PREFIX + ChatColor.DARK_RED + "Permission Required: 'custommobs.cconfig.add'");
		}
	}
}
