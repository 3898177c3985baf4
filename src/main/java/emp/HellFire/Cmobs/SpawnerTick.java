package emp.HellFire.Cmobs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/*
 * Counts every spawner down once a second while a player is in range and spawns its mob at 0.
 */
public class SpawnerTick implements Runnable {

  private final Random r = new Random();
  // Spawners loaded at startup; with SpawnAtStartup each spawns on its first second with a player in range.
  private final Set<Block> startup = new HashSet<>(CustomMobs.spawners.keySet());

  public SpawnerTick() {
    // Runs first after 20 ticks, then every 20 ticks, which is one second at 20 TPS.
    Bukkit.getScheduler().runTaskTimer(CustomMobs.getCustomMobs(), this, 20L, 20L);
  }

  @Override
  public void run() {
    // A copy of the keys, so changes to spawners during a spawn do not break the loop.
    for (Block b : new ArrayList<>(CustomMobs.spawners.keySet())) {
      if (!playerInRange(b)) {
        // Spawners out of range keep their count.
        continue;
      }
      int count = CustomMobs.spawners.get(b) - 1;
      // The startup entry is removed even when spawnAtStartup is off, so it only applies on the
      // first second in range.
      if (startup.remove(b) && CustomMobs.spawnAtStartup) {
        count = 0;
      }
      if (count <= 0) {
        String mob = CustomMobs.mobinspawner.get(b);
        if (CustomMobs.checkMob(mob) && SpawnLimit.getInstance().canSpawn(mob)) {
          try {
            CustomMobs.spawnCmob(b.getLocation().add(0.5, 1, 0.5), mob, CustomMobSpawnEvent.SpawnReason.SPAWNER);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        // The count resets even when no mob spawned because the mob was unknown or at its limit.
        Integer delay = CustomMobs.earlyspawn.get(b);
        // The delay is in seconds. Without an earlyspawn entry it is 20 to 29.
        count = delay != null ? delay : 20 + r.nextInt(10);
      }
      CustomMobs.spawners.put(b, count);
    }
  }

  private static boolean playerInRange(Block b) {
    for (Player p : Bukkit.getOnlinePlayers()) {
      // The world is compared first, as Location.distance throws across worlds. The range is
      // inclusive.
      if (p.getWorld().equals(b.getWorld()) && p.getLocation().distance(b.getLocation()) <= CustomMobs.range) {
        return true;
      }
    }
    return false;
  }
}
