/*
 * Checks that natural spawning, after the plug-in has put its own entity classes into the biome
 * spawn lists, turns zombies at x=-30 (the forest) into the saved mob Zombo with a group. It also
 * checks that zombies stay plain at x=30, at frequency 0 or at the limit. A listener counts
 * CustomMobSpawnEvents and cancels those whose reason equals the static cancel. Tests that change
 * shared settings set them back, and the restore test runs last because it disables the plug-in.
 */
package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import emp.HellFire.Cmobs.ConfigHandling.nms.Manipulator;
import emp.HellFire.Cmobs.CustomMobSpawnEvent.SpawnReason;
import emp.HellFire.nms.BiomeUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.server.v1_7_R4.BiomeBase;
import net.minecraft.server.v1_7_R4.BiomeMeta;
import net.minecraft.server.v1_7_R4.Entity;
import net.minecraft.server.v1_7_R4.World;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RandomSpawnTest extends ServerTest {

  static World w;
  static SpawnReason cancel;
  static int events;

  // The mob's name differs from its file name, by which the plug-in goes.
  @BeforeAll
  static void startAndAdd() throws Exception {
    start("plugins/CustomMobs/config.yml", "config-version: 2.5\nUpdate: false\nFrequency: 100\n",
        "plugins/CustomMobs/Mobs/Zombo.yml", "name: Boss\ntype: Zombie\nhealth: 40\ndisplayname: Zombo\n"
            + "potions:\n  SPEED: 1\nequip:\n  helmet: IRON_HELMET\n");
    // Random spawning is limited to the forest, with groups on and an amount of 2.
    assertTrue(command("cconfig add Zombo true 2 -biome:Forest").endsWith("will spawn now randomly."));
    w = ((CraftWorld) Bukkit.getWorld("world")).getHandle();
    Bukkit.getPluginManager().registerEvents(new Listener() {
      @EventHandler
      void on(CustomMobSpawnEvent e) {
        events++;
        e.setCancelled(e.getSpawnReason() == cancel);
      }
    }, CustomMobs.getCustomMobs());
  }

  // Natural spawn tries at x, 0 in an emptied world until one brings a zombie.
  static LivingEntity zombie(int x) {
    for (int i = 0; i < 1000; i++) {
      // Each try starts from an empty entity list, so after a hit the list holds just that spawn
      // and its group.
      w.entityList.clear();
      Entity e = w.spawnNaturally(x, 0);
      if (e != null && e.getType() == EntityType.ZOMBIE) return e.getBukkitEntity();
    }
    // fail throws, so this return is never reached.
    return fail("no zombie");
  }

  static void plain(int x) {
    LivingEntity z = zombie(x);
    assertNull(z.getCustomName());
    assertEquals(20, z.getMaxHealth());
    assertEquals(1, w.entityList.size());
  }

  @Test
  void inItsBiomeANaturalSpawnBecomesTheMobWithItsGroupOfUpToTheAmount() {
    Set<Integer> groups = new HashSet<>();
    for (int i = 0; i < 200 && groups.size() < 2; i++) {
      assertTrue(zombie(-30).isValid());
      for (LivingEntity e : Bukkit.getWorld("world").getLivingEntities()) {
        assertEquals("Zombo", e.getCustomName());
        assertEquals(40, e.getHealth());
        assertEquals(40, e.getMaxHealth());
        assertEquals("[SPEED:1]", e.getActivePotionEffects().toString());
        assertEquals("IRON_HELMET", e.getEquipment().toString());
        assertTrue(e.getLocation().getX() < 0);
      }
      // Counts the mobs beyond the first; the test expects both 1 and 2 to occur and 0 never.
      groups.add(w.entityList.size() - 1);
    }
    assertEquals(new HashSet<>(Arrays.asList(1, 2)), groups);
    // Amount 0 in the loaded settings leaves a single mob; 2 is put back for the later tests.
    CustomMobs.data().getReadConfig().get("Zombo").put("GRPAMOUNT", 0);
    assertEquals("Zombo", zombie(-30).getCustomName());
    assertEquals(1, w.entityList.size());
    CustomMobs.data().getReadConfig().get("Zombo").put("GRPAMOUNT", 2);
  }

  @Test
  void elsewhereWithFrequency0OrAtTheLimitItStaysPlainAndAGroupStopsAtTheLimit() {
    plain(30);
    CustomMobs.data().setup().setFrequency(0);
    plain(-30);
    CustomMobs.data().setup().setFrequency(100);
    // A limit change only applies after SpawnLimit.update, and a limit of 0 keeps the zombie
    // plain.
    CustomMobs.data().setProperty("Zombo", "LIMIT", 0);
    SpawnLimit.getInstance().update();
    plain(-30);
    CustomMobs.data().setProperty("Zombo", "LIMIT", 1);
    SpawnLimit.getInstance().update();
    // Limit 1 lets the first mob through but no group member.
    assertEquals("Zombo", zombie(-30).getCustomName());
    assertEquals(1, w.entityList.size());
    CustomMobs.data().setProperty("Zombo", "LIMIT", -1);
    SpawnLimit.getInstance().update();
  }

  @Test
  void cancellingTheEventStopsTheSpawnOrTheGroupMember() {
    // Cancelling only the group members keeps the first mob alone.
    cancel = SpawnReason.RANDOM_GROUP;
    assertEquals("Zombo", zombie(-30).getCustomName());
    assertEquals(1, w.entityList.size());
    cancel = SpawnReason.RANDOM;
    events = 0;
    Entity e = null;
    for (int i = 0; i < 1000 && events == 0; i++) {
      w.entityList.clear();
      e = w.spawnNaturally(-30, 0);
    }
    cancel = null;
    assertEquals(1, events);
    // Cancelling the first mob's event makes spawnNaturally give null and leaves no entity.
    assertNull(e);
    assertTrue(w.entityList.isEmpty());
  }

  static String classes() throws Exception {
    List<String> l = new ArrayList<>();
    for (BiomeBase b : BiomeBase.getBiomes()) {
      for (List<?> list : BiomeUtil.getMobLists(b)) {
        for (Object m : list) l.add(((BiomeMeta) m).b.getName());
      }
    }
    return l.toString();
  }

  @Test
  @Order(Integer.MAX_VALUE)
  void restoringAndDisablingPutTheMinecraftClassesBack() throws Exception {
    // A class named emp.HellFire.nms.CustomEntityX becomes net.minecraft.server.v1_7_R4.EntityX,
    // the Minecraft class it was put in for.
    String injected = classes(), minecraft = injected.replace("emp.HellFire.nms.CustomEntity", "net.minecraft.server.v1_7_R4.Entity");
    // Three parts when split on Custom means exactly two injected entries.
    assertEquals(3, injected.split("Custom").length);
    Manipulator.restoreDefaultMinecraft();
    assertEquals(minecraft, classes());
    CustomMobs.inject();
    assertEquals(injected, classes());
    // Disabling the plug-in must restore the Minecraft classes as well.
    Bukkit.getPluginManager().disablePlugin(CustomMobs.getCustomMobs());
    assertEquals(minecraft, classes());
  }
}
