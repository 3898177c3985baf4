/*
 * Spawns saved mobs with spawnCmob at one location and checks that each file's settings reach the
 * entity: health, name, burn time, potions, equipment and special types. Faulty files must throw
 * without leaving an entity behind. A listener on CustomMobSpawnEvent cancels spawner spawns,
 * showing that a cancelled mob is removed and does not count toward its limit.
 */
package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.*;

import emp.HellFire.Cmobs.CustomMobSpawnEvent.SpawnReason;
import java.util.NoSuchElementException;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.potion.*;
import org.junit.jupiter.api.*;

class MobSpawnTest extends ServerTest {

  static Location at;
  static CustomMobSpawnEvent seen;

  @BeforeAll
  static void setUp() throws Exception {
    String m = "plugins/CustomMobs/Mobs/";
    // notes.txt holds a valid mob, but it is not a .yml file, so checkMob must not know it.
    start(m + "Zombo.yml", "name: Other\ntype: Zombie\nhealth: 40\nburn: 3\npotions:\n  SPEED: 1\ndisplayname: Zed\nequip:\n  helmet: IRON_HELMET\n  hand: iron_sword\n",
      m + "Baby.yml", "type: babyzombie\nlimit: 1\n",
      m + "Wither.yml", "type: witherskeleton\n", m + "Kid.yml", "type: babyvillager\n", m + "Pig.yml", "type: babypigman\n",
      m + "Slimy.yml", "type: Slime\nslimesize: 3\n", m + "notes.txt", "type: Zombie\n",
      m + "BadPotion.yml", "type: Zombie\npotions:\n  NOPE: 1\n", m + "BadItem.yml", "type: Zombie\nequip:\n  boots: NOPE\n");
    at = new Location(server.getWorld("world"), 5, 64, 5);
  }

  static LivingEntity spawn(String name) throws Exception {
    return CustomMobs.spawnCmob(at, name, SpawnReason.RANDOM);
  }

  @Test
  void spawnCmobGivesTheSavedProperties() throws Exception {
    LivingEntity e = spawn("Zombo");
    assertTrue(e.isValid() && e instanceof Zombie && !((Zombie) e).isBaby());
    assertEquals(40, e.getMaxHealth());
    assertEquals(40, e.getHealth());
    assertEquals("Zed", e.getCustomName());
    assertTrue(e.isCustomNameVisible());
    // burn is in seconds: 3 seconds times 20 ticks gives 60 fire ticks.
    assertEquals(60, e.getFireTicks());
    PotionEffect p = e.getActivePotionEffects().iterator().next();
    assertEquals(PotionEffectType.SPEED, p.getType());
    assertEquals(1, p.getAmplifier());
    // The saved potion is given with the largest possible duration.
    assertEquals(Integer.MAX_VALUE, p.getDuration());
    assertEquals(Material.IRON_HELMET, e.getEquipment().getHelmet().getType());
    // The lower-case iron_sword in the file still maps to IRON_SWORD.
    assertEquals(Material.IRON_SWORD, e.getEquipment().getItemInHand().getType());
    // The name key Other stays a property and does not replace the file name Zombo.
    assertEquals("Other", CustomMobs.data().getSpecificationProperties("Zombo").get("NAME"));
    assertFalse(CustomMobs.checkMob("notes"));
  }

  @Test
  void specialTypes() throws Exception {
    LivingEntity p = spawn("Pig");
    assertEquals(EntityType.PIG_ZOMBIE, p.getType());
    assertTrue(((Zombie) p).isBaby());
    assertEquals(Skeleton.SkeletonType.WITHER, ((Skeleton) spawn("Wither")).getSkeletonType());
    assertFalse(((Villager) spawn("Kid")).isAdult());
    assertEquals(3, ((Slime) spawn("Slimy")).getSize());
  }

  @Test
  void errorsLeaveNoEntity() throws Exception {
    int n = server.getWorld("world").getLivingEntities().size();
    assertThrows(NoSuchElementException.class, () -> spawn("Nope"));
    // Unknown potion and item names give distinct error codes, and the entity count taken before
    // must not change.
    assertEquals(410, assertThrows(CountedError.class, () -> spawn("BadPotion")).getErrorCode());
    assertEquals(420, assertThrows(CountedError.class, () -> spawn("BadItem")).getErrorCode());
    assertEquals(n, server.getWorld("world").getLivingEntities().size());
  }

  @Test
  void cancelledSpawnIsRemoved() throws Exception {
    server.getPluginManager().registerEvents(new Listener() {
      @EventHandler
      void on(CustomMobSpawnEvent e) {
        seen = e;
        // Only SPAWNER spawns are cancelled, so the other tests' RANDOM spawns are unaffected once
        // this listener is registered.
        e.setCancelled(e.getSpawnReason() == SpawnReason.SPAWNER);
      }
    }, CustomMobs.getCustomMobs());
    LivingEntity e = CustomMobs.spawnCmob(at, "Baby", SpawnReason.SPAWNER);
    assertSame(e, seen.getSpawned());
    assertEquals("Baby", seen.getFileName());
    assertFalse(e.isValid());
    // Baby has limit 1, and the cancelled spawn must not use it up.
    assertTrue(SpawnLimit.getInstance().canSpawn("Baby"));
  }
}
