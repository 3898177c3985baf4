/*
 * Starts the plug-in in an empty folder and checks the default config, the data files and the
 * WorldGuard hook. It then starts a server, disables WorldGuard and checks that the plug-in turns
 * itself off.
 */
package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

  @Test
  void enablingWritesTheDefaultsAndHooksWorldGuard() throws Exception {
    start();
    YamlConfiguration config = yml("config.yml");
    assertEquals(2.5, config.getDouble("config-version"));
    assertTrue(config.getBoolean("Update"));
    assertTrue(config.getBoolean("SpawnAtStartup"));
    assertEquals(10, config.getInt("Frequency"));
    assertEquals(16, config.getInt("SpawnerRange"));
    assertTrue(read("plugins/CustomMobs/spawnSettings.dat").contains("SavList"));
    assertTrue(new File(dir, "plugins/CustomMobs/Mobs").isDirectory());
    assertTrue(CustomMobs.isWorldGuardLoaded());
    assertEquals(Bukkit.getPluginManager().getPlugin("WorldGuard"), CustomMobs.getWorldGuard());
    assertTrue(CustomMobs.getCustomMobs().isEnabled());
    // Plain cconfig with no subcommand answers the same way cmob does.
    assertEquals("Not enough Arguments", command("cconfig").replaceAll("\u00a7.", "").replace("[CustomMobs] ", ""));
  }

  @Test
  void withoutWorldGuardItDisablesItself() throws Exception {
    // Only launch is called, without start's files or its thirteen ticks, so the tick count runs
    // from launch.
    dir = java.nio.file.Files.createTempDirectory("cmobs").toFile();
    launch();
    Plugin worldGuard = Bukkit.getPluginManager().getPlugin("WorldGuard");
    Bukkit.getPluginManager().disablePlugin(worldGuard);
    server.ticks(9);
    assertTrue(CustomMobs.getCustomMobs().isEnabled());
    // The plug-in is still enabled after 9 ticks and turns off only on the 10th.
    server.ticks(1);
    assertFalse(CustomMobs.getCustomMobs().isEnabled());
  }
}
