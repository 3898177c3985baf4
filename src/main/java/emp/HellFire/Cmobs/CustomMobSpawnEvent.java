/*
 * Bukkit event carrying the spawned entity, why it spawned and its mob file name. It starts
 * uncancelled, and a listener can cancel it. One static handler list serves both getHandlers and
 * getHandlerList, as Bukkit's event system needs.
 */
package emp.HellFire.Cmobs;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CustomMobSpawnEvent extends Event implements Cancellable {

  private static final HandlerList handlers = new HandlerList();
  private final LivingEntity spawned;
  private final SpawnReason reason;
  private final String fileName;
  private boolean cancelled = false;

  public CustomMobSpawnEvent(LivingEntity spawned, SpawnReason reason, String fileName) {
    this.spawned = spawned;
    this.reason = reason;
    this.fileName = fileName;
  }

  public LivingEntity getSpawned() {
    return spawned;
  }

  public SpawnReason getSpawnReason() {
    return reason;
  }

  public String getFileName() {
    return fileName;
  }

  @Override
  public boolean isCancelled() {
    return cancelled;
  }

  @Override
  public void setCancelled(boolean cancelled) {
    this.cancelled = cancelled;
  }

  @Override
  public HandlerList getHandlers() {
    return handlers;
  }

  public static HandlerList getHandlerList() {
    return handlers;
  }

  /**
   * SPAWNER is the reason SpawnerTick passes; the other two mark natural single and group spawns.
   */
  public enum SpawnReason {
    RANDOM, RANDOM_GROUP, SPAWNER
  }
}
