package emp.HellFire.Cmobs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.LivingEntity;

/*
 * Counts the living mobs of each mob file name against the LIMIT of that mob (-1: no limit).
 */
public class SpawnLimit {

  private static final SpawnLimit instance = new SpawnLimit();
  private final Map<String, Integer> limits = new HashMap<>();
  private final Map<String, List<LivingEntity>> counted = new HashMap<>();
  private String leader;

  private SpawnLimit() {
  }

  public static SpawnLimit getInstance() {
    return instance;
  }

  /**
   * Rebuilds only the limits from presavedmobs; the counted mobs are kept. A limit that is not an
   * Integer becomes -1.
   */
  public void update() {
    limits.clear();
    for (Map.Entry<String, Map<String, Object>> mob : CustomMobs.presavedmobs.entrySet()) {
      Object limit = mob.getValue().get(CustomMobs.Constants.SAV_LIMIT);
      limits.put(mob.getKey(), limit instanceof Integer ? (Integer) limit : -1);
    }
  }

  // Mobs that died or were removed no longer count; the leader of a group that is spawning counts already.
  public boolean canSpawn(String name) {
    Integer limit = limits.get(name);
    // A name missing from limits, e.g. before update, has no limit.
    if (limit == null || limit < 0) {
      return true;
    }
    List<LivingEntity> mobs = counted.getOrDefault(name, new ArrayList<>());
    mobs.removeIf(e -> !e.isValid());
    // E.g. limit 3 with 2 living mobs and this mob as leader gives 3 < 3, false.
    return mobs.size() + (name.equals(leader) ? 1 : 0) < limit;
  }

  public void setLeader(String name) {
    leader = name;
  }

  /**
   * No limit check is made here; callers ask canSpawn first.
   */
  public void addOne(String name, LivingEntity entity) {
    counted.computeIfAbsent(name, k -> new ArrayList<>()).add(entity);
  }
}
