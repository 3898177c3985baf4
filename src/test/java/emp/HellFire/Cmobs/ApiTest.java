package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.*;

import emp.HellFire.Cmobs.api.FileCustomMob;
import emp.HellFire.Cmobs.api.config.SpawnConfigEditor;
import emp.HellFire.Cmobs.api.config.SpawnSettings;
import emp.HellFire.Cmobs.apihandle.CustomMobsAPIMirror;
import java.util.ArrayList;
import java.util.Arrays;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.*;

class ApiTest extends ServerTest {

  static CustomMobsAPIMirror api;

  @BeforeAll
  static void setUp() throws Exception {
    // The mob is looked up by its file name Saved, not by the name field Other.
    start("plugins/CustomMobs/Mobs/Saved.yml", "name: Other\ntype: Zombie\nhealth: 30\npotions:\n  SPEED: 1\n");
    api = CustomMobsAPIMirror.getInstance();
  }

  @Test
  void newMobSpawnsRandomlyWithChangedSettings() throws Exception {
    World w = server.getWorld("world");
    FileCustomMob mob = api.createNewCustomMob(EntityType.ZOMBIE, "ApiMob");
    assertEquals("ApiMob", mob.getFileName());
    assertEquals("Zombie", yml("Mobs/ApiMob.yml").getString("type"));
    SpawnConfigEditor ed = api.getSpawnConfigEditor(mob);
    assertFalse(ed.doesSpawnRandomly());
    SpawnSettings s = ed.spawnRandomly(w, new ArrayList<>(Arrays.asList(Biome.FOREST)), null, 0.5F);
    assertEquals(w, s.getConfiguredWorld());
    assertEquals(Arrays.asList(Biome.FOREST), s.getConfiguredBiomes());
    assertEquals(0.5, yml("spawnSettings.dat").getDouble("SavMobs.ApiMob.spawnrate"));
    s.addBiome(Biome.PLAINS);
    s.setGroupSpawn(true);
    s.setGroupSpawnAmount(4);
    // resetWorld clears the configured world, and forceUpdate then writes it as NOTSPECIFIED.
    s.resetWorld();
    s.forceUpdate();
    YamlConfiguration c = yml("spawnSettings.dat");
    assertEquals("[FOREST, PLAINS] true 4 NOTSPECIFIED", c.getStringList("SavMobs.ApiMob.biome") + " "
      + c.getBoolean("SavMobs.ApiMob.grpspawn") + " " + c.getInt("SavMobs.ApiMob.grpamount") + " " + c.getString("SavMobs.ApiMob.world"));
    assertEquals(Arrays.asList(Biome.FOREST, Biome.PLAINS), s.getConfiguredBiomes());
    assertTrue(s.doesSpawnInGroups());
    assertEquals(4, s.getMaximumGroupAmount());
    assertFalse(s.hasConfiguredWorld());
    // After six ticks, a fresh lookup of the mob must report random spawning, which the editor
    // reported as false before spawnRandomly.
    server.ticks(6);
    assertTrue(api.getSpawnConfigEditor(api.getCustomMob("ApiMob")).doesSpawnRandomly());
  }

  @Test
  void savedMobsAndErrors() throws Exception {
    assertEquals("Saved", api.getCustomMob("Saved").getFileName());
    // Creating a mob whose file already exists gives null and leaves that file's health at 30.
    assertNull(api.createNewCustomMob(EntityType.ZOMBIE, "Saved"));
    assertEquals(30, yml("Mobs/Saved.yml").getInt("health"));
    // An unknown mob name throws CountedError with this code.
    assertEquals(16673, assertThrows(CountedError.class, () -> api.getCustomMob("nope")).getErrorCode());
  }
}
