package emp.HellFire.Cmobs;

import java.io.File;
import java.io.IOException;

public class MobFactory {

  public static void checkMobsfolderExisting() {
    // getMobFolder creates the folder when it is missing.
    CustomMobs.getMobFolder();
  }

  /*
   * Writes Mobs/<name>.yml and loads it: 0 when written, 1 (nothing written) when the file exists.
   */
  public static int saveNewMob(String type, String name) throws IOException {
    // The name becomes the file name, and that is also the mob's key.
    File f = new File(CustomMobs.getMobFolder(), name + ".yml");
    if (f.exists()) {
      return 1;
    }
    // An IOException from save is thrown before the reload.
    CustomMobs.getDefaultConfig(name, type).save(f);
    CustomMobs.reloadMobfiles(true);
    return 0;
  }
}
