/*
 * Turns each mob file into a property map in presavedmobs, filling in defaults for missing keys.
 * name defaults to the file name, health to 20, burn and expdrop to 0, displayname and command to
 * "", and limit to -1. Drops and equipment are copied as maps, and potions become "EFFECT:level"
 * strings. A map replaces any entry with the same name, and entries whose files are gone are not
 * removed.
 */
package emp.HellFire.Cmobs;

import emp.HellFire.Cmobs.CustomMobs.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileReader {

  /*
   * Loads every <file name>.yml of the folder into presavedmobs, keyed by the file name without ".yml".
   */
  public static void readMobData(File folder) {
    File[] files = folder.listFiles();
    // listFiles gives null when the folder is missing or not a directory, and then nothing is
    // loaded.
    if (files == null) {
      return;
    }
    for (File f : files) {
      String fileName = f.getName();
      if (!f.isFile() || !fileName.endsWith(".yml")) {
        continue;
      }
      // Strips ".yml": "zombie.yml" is keyed as "zombie".
      fileName = fileName.substring(0, fileName.length() - 4);
      YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
      Map<String, Object> mob = new HashMap<>();
      mob.put(Constants.SAV_NAME, c.contains("name") ? c.getString("name") : fileName);
      mob.put(Constants.SAV_TYPE, c.getString("type"));
      mob.put(Constants.SAV_HEALTH, c.contains("health") ? c.getInt("health") : 20);
      mob.put(Constants.SAV_BURN, c.getInt("burn"));
      List<String> potions = new ArrayList<>();
      ConfigurationSection p = c.getConfigurationSection("potions");
      if (p != null) {
        for (String effect : p.getKeys(false)) {
          // A potions entry "SPEED: 2" becomes "SPEED:2", the form applyProperties splits on ':'.
          potions.add(effect + ":" + p.getInt(effect));
        }
      }
      mob.put(Constants.SAV_POTIONS, potions);
      mob.put(Constants.SAV_DISPLAYNAME, c.contains("displayname") ? c.getString("displayname") : "");
      mob.put(Constants.SAV_DROPS, section(c, "drops"));
      mob.put(Constants.SAV_EQ, section(c, "equip"));
      mob.put(Constants.SAV_EXP, c.getInt("expdrop"));
      mob.put(Constants.SAV_CMD, c.contains("command") ? c.getString("command") : "");
      // -1 means no limit to SpawnLimit.
      mob.put(Constants.SAV_LIMIT, c.contains("limit") ? c.getInt("limit") : -1);
      // The size is stored only when set, so applyProperties' Integer check skips it otherwise.
      if (c.contains("slimesize")) {
        mob.put(Constants.SAV_SSIZE, c.getInt("slimesize"));
      }
      CustomMobs.presavedmobs.put(fileName, mob);
    }
  }

  private static Map<String, Object> section(YamlConfiguration c, String path) {
    ConfigurationSection s = c.getConfigurationSection(path);
    // A missing section gives an empty map; only the top-level keys are copied.
    return s == null ? new HashMap<>() : new HashMap<>(s.getValues(false));
  }
}
