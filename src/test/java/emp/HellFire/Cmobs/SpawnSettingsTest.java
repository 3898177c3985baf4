/*
 * Checks the random-spawn settings kept in spawnSettings.dat in three areas. These are the cconfig
 * add command, the clamping and clean-up done at startup and reload, and selectMob, which picks
 * the configured mob for a location and entity type. The server starts with six mob files and a
 * WorldGuard region arena covering x and z from -10 to 10 in world. It also has a config with
 * out-of-range values and saved settings for five mobs, one of which, Gone, has no mob file.
 */
package emp.HellFire.Cmobs;

import static emp.HellFire.nms.SpawnUtils.selectMob;
import static org.bukkit.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import emp.HellFire.Cmobs.ConfigHandling.ConfigFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Biome;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpawnSettingsTest extends ServerTest {

  static final String M = "plugins/CustomMobs/";

  @BeforeAll
  static void setUp() throws Exception {
    // One saved mob section, where the four %s are name, biome, world and region.
    String s = "  %s: {grpspawn: false, grpamount: 1, biome: [%s], world: %s, region: %s, spawnrate: 1.0}\n";
    start(M + "Mobs/Zed.yml", "type: Zombie", M + "Mobs/Woods.yml", "type: Skeleton", M + "Mobs/Arena.yml", "type: Skeleton",
        M + "Mobs/Nether.yml", "type: Skeleton", M + "Mobs/Anywhere.yml", "type: Creeper", M + "Mobs/Old.yml", "type: Spider",
        "plugins/WorldGuard/regions.yml", "arena: {world: world, min: [-10, 0, -10], max: [10, 255, 10], priority: 1}",
        M + "config.yml", "config-version: 2.5\nUpdate: false\nFrequency: 150\nSpawnerRange: -5\n",
        M + "spawnSettings.dat", "config-version: 2.5\nSavList: [Woods, Arena, Nether, Anywhere, Gone]\nSavMobs:\n"
            + String.format(s, "Woods", "FOREST", "world", "NOTSPECIFIED") + String.format(s, "Arena", "NOTSPECIFIED", "NOTSPECIFIED", "arena")
            + String.format(s, "Nether", "NOTSPECIFIED", "world_nether", "NOTSPECIFIED")
            + "  Anywhere: {grpspawn: false, grpamount: 1, biome: [NOTSPECIFIED], world: NOTSPECIFIED, spawnrate: 1.0}\n"
            + String.format(s, "Gone", "PLAINS", "world", "NOTSPECIFIED"));
  }

  static Location at(String world, int x) {
    return new Location(Bukkit.getWorld(world), x, 64, 0);
  }

  @Test
  void addWritesASectionThatTheReloadLoads() {
    // curr is expected to add PLAINS next to FOREST, and -region:Arena must find the region arena
    // despite the different case.
    assertTrue(command("cconfig add Zed true 3 -biome:Forest,curr -world:world -region:Arena").endsWith("Zed, will spawn now randomly."));
    Map<String, Object> zed = CustomMobs.data().getReadConfig().get("Zed");
    assertEquals(Arrays.asList(Biome.FOREST, Biome.PLAINS), zed.get("BIOME"));
    assertEquals(Bukkit.getWorld("world"), zed.get("WORLD"));
    assertEquals("arena", ((ProtectedRegion) zed.get("REGION")).getId());
    assertEquals(3, zed.get("GRPAMOUNT"));
    assertEquals(true, zed.get("GRPSPAWN"));
    // With no rate given, the loaded rate is 1.0 as a float.
    assertEquals(1.0f, zed.get("SPAWNRATE"));
    // The file keeps the region name as it was typed, while the loaded value is the arena region
    // itself.
    assertEquals("Arena", yml("spawnSettings.dat").getString("SavMobs.Zed.region"));
    // At (0, 64, 0), inside the arena, the zombie type selects Zed.
    assertEquals("Zed", selectMob(at("world", 0), ZOMBIE));
    assertTrue(command("cconfig add Zed false -region:nope").endsWith("already added as random spawning Mob!"));
    // The unknown region is reported in the message before last, yet the add still stops at the
    // duplicate.
    assertTrue(player.messages.get(player.messages.size() - 2).contains("(nope) was not found"));
  }

  @Test
  void addRejectsWrongArgumentsAndWritesNothing() throws Exception {
    String before = read(M + "spawnSettings.dat");
    assertTrue(command("cconfig add Nope true").endsWith("(Nope), doesn't exist!"));
    assertTrue(command("cconfig add Anywhere yes").endsWith("'true' or 'false'!"));
    assertTrue(command("cconfig add Anywhere true x").endsWith("should be numeric!"));
    assertTrue(command("cconfig add Anywhere true 51").endsWith("Please set a lower amount!"));
    assertTrue(command("cconfig add Zed true 2 -biome:Forest -world:nowhere").endsWith("('nowhere') isn't a loaded world."));
    assertTrue(command("cconfig add Zed").contains("Command Example"));
    assertTrue(command("cconfig list").endsWith("No such Command"));
    player.setOp(false);
    assertTrue(command("cconfig add Zed true").endsWith("'custommobs.cconfig.add'"));
    player.setOp(true);
    List<String> got = new ArrayList<>();
    // A sender that is not a Player, even as op with every permission, gets only the refusal
    // message.
    server.dispatchCommand(new CommandSender() {
      public void sendMessage(String m) { got.add(m); }
      public boolean hasPermission(String p) { return true; }
      public boolean isOp() { return true; }
      public void setOp(boolean o) {}
    }, "cconfig add Zed true");
    assertTrue(got.size() == 1 && got.get(0).endsWith("Only players can use this command!"));
    // None of the rejected commands may change spawnSettings.dat.
    assertEquals(before, read(M + "spawnSettings.dat"));
  }

  @Test
  void reloadClampsTheConfigFillsTheRegionAndDropsUnsavedMobs() throws Exception {
    // Startup clamped Frequency 150 to 100 and SpawnerRange -5 to 0.
    assertEquals(100, yml("config.yml").getInt("Frequency"));
    assertEquals(0, yml("config.yml").getInt("SpawnerRange"));
    // Gone has no mob file, so startup dropped it from SavMobs, from SavList and from the loaded
    // settings.
    assertFalse(yml("spawnSettings.dat").contains("SavMobs.Gone") || yml("spawnSettings.dat").getStringList("SavList").contains("Gone"));
    assertFalse(CustomMobs.data().getReadConfig().containsKey("Gone"));
    // Anywhere was saved without a region, and startup fills in NOTSPECIFIED.
    assertEquals("NOTSPECIFIED", yml("spawnSettings.dat").getString("SavMobs.Anywhere.region"));
    // Up to version 2.3 config.yml holds spawn entries too, read before spawnSettings.dat.
    write(M + "config.yml", "config-version: 2.3\nSavList: [Old]\nSavMobs:\n  Old: {grpspawn: false, grpamount: 1, biome: [NOTSPECIFIED], "
        + "world: NOTSPECIFIED, region: NOTSPECIFIED, spawnrate: 1.0}\n");
    ConfigFactory.reloadConfig();
    // Old, known only from the old-version config.yml, is now selected for spiders.
    assertEquals("Old", selectMob(at("world", 20), SPIDER));
    write(M + "config.yml", "config-version: 2.5\nUpdate: false\nFrequency: -3\nSpawnerRange: 99\n");
    ConfigFactory.reloadConfig();
    assertEquals(0, yml("config.yml").getInt("Frequency"));
    // Reload clamps -3 to 0 and 99 to 60, both in the file and in memory.
    assertEquals(60, yml("config.yml").getInt("SpawnerRange"));
    assertEquals(0, CustomMobs.data().getFrequency());
    assertEquals(60, CustomMobs.data().getRange());
  }

  @Test
  void selectMobKeepsToWorldBiomeRegionAndType() {
    // x=-20 lies in the forest and outside the arena, so Woods is picked there for skeletons.
    assertEquals("Woods", selectMob(at("world", -20), SKELETON));
    assertEquals("Anywhere", selectMob(at("world", -20), CREEPER));
    assertEquals("Arena", selectMob(at("world", 0), SKELETON));
    assertEquals("Nether", selectMob(at("world_nether", 0), SKELETON));
    // frequency comes back where no saved mob fits the spot and type: at x=20 neither Woods'
    // forest nor the arena applies, and no mob is set for pigs.
    assertEquals("frequency", selectMob(at("world", 20), SKELETON));
    assertEquals("frequency", selectMob(at("world", -20), PIG));
    // Nether is bound to a world, so it is not in the world-independent list.
    assertFalse(CustomMobs.data().getWorldIndependentMobs().contains("Nether"));
  }
}
