/*
 * Holds a single eagerly created instance, returned by getDataHolder; it keeps no state yet.
 */
package emp.HellFire.Cmobs.RespawnHandling;

public class RespawnDataHolder {

  private static final RespawnDataHolder instance = new RespawnDataHolder();

  public static RespawnDataHolder getDataHolder() {
    return instance;
  }
}
