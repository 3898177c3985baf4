/*
 * Checks the plug-in's mob spawners. A block set up with a delay and a mob file spawns that mob on
 * top of itself, only while a player is near, and stops at the mob's limit. Spawners are saved to
 * spawners.dat and loaded back on restart. Mobs in world are counted by their display name.
 */
package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpawnerTest extends ServerTest {

  @BeforeAll
  static void setUp() throws Exception {
    String m = "plugins/CustomMobs/Mobs/";
    start(m + "a.yml", "type: Zombie\ndisplayname: A\n", m + "one.yml", "type: Zombie\ndisplayname: One\nlimit: 1\n",
        m + "c.yml", "type: Skeleton\ndisplayname: C\n");
  }

  static Block block(String world, int x, int z) {
    return Bukkit.getWorld(world).getBlockAt(x, 63, z);
  }

  static List<LivingEntity> mobs(String name) {
    return Bukkit.getWorld("world").getLivingEntities().stream().filter(e -> name.equals(e.getCustomName()))
        .collect(Collectors.toList());
  }

  @Test
  void spawnsOnTopAfterItsDelayOnlyWithAPlayerInRange() {
    CustomMobs.data().setupMobSpawner(block("world", 3, 3), 3, "a");
    // With delay 3, nothing has spawned after 40 ticks, but one mob has after 60.
    server.ticks(40);
    assertEquals(0, mobs("A").size());
    server.ticks(20);
    assertEquals(1, mobs("A").size());
    Location l = mobs("A").get(0).getLocation();
    // The mob stands centered on top of the block: a block at 3, 63, 3 gives 3.5, 64.0, 3.5.
    assertEquals("3.5 64.0 3.5", l.getX() + " " + l.getY() + " " + l.getZ());
    server.dispatch("tp 200 64 200");
    // With the player 200 blocks away, no further mob appears during these ticks.
    server.ticks(100);
    server.dispatch("tp 0 64 0");
    assertEquals(1, mobs("A").size());
  }

  @Test
  void itsMobsLimitStopsIt() {
    CustomMobs.data().setupMobSpawner(block("world", -3, -3), 1, "one");
    server.ticks(60);
    assertEquals(1, mobs("One").size());
    mobs("One").get(0).remove();
    // Once the only One is removed, a new one appears within 20 ticks, but never more than the
    // limit of 1.
    server.ticks(20);
    assertEquals(1, mobs("One").size());
  }

  @Test
  void stopAndStartBringTheSpawnersBack() throws Exception {
    CustomMobs.data().setupMobSpawner(block("world", -5, 5), 2, "c");
    CustomMobs.data().setupMobSpawner(block("world_nether", 1, 1), 0, "c");
    server.stop();
    CustomMobs.spawners.clear();
    CustomMobs.mobinspawner.clear();
    CustomMobs.earlyspawn.clear();
    // A line for the unloaded world gone goes first, and loading must skip it without losing the
    // other spawners.
    write("plugins/CustomMobs/spawners.dat", "gone;0;63;0;0;c\n" + read("plugins/CustomMobs/spawners.dat"));
    launch();
    assertEquals(2, CustomMobs.earlyspawn.get(block("world", -5, 5)));
    assertEquals("c", CustomMobs.mobinspawner.get(block("world_nether", 1, 1)));
    // The nether spawner was set with delay 0 and has no earlyspawn entry after loading.
    assertNull(CustomMobs.earlyspawn.get(block("world_nether", 1, 1)));
    server.ticks(20);
    assertEquals(1, mobs("C").size());
  }
}
