/*
 * Writes the spawner blocks to spawners.dat in the plugin's data folder and reads them back. save
 * builds one line for each block in mobinspawner, taking its delay from earlyspawn. load splits
 * each line back into its fields and hands the block, delay and mob to setupMobSpawner.
 */
package emp.HellFire.Cmobs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;

/*
 * Keeps the spawner blocks over a restart, one "world;x;y;z;delay;mob" line each.
 */
public class BackupSaving {

  private static File file() {
    return new File(CustomMobs.getCustomMobs().getDataFolder(), "spawners.dat");
  }

  public static void save() {
    List<String> lines = new ArrayList<>();
    for (Map.Entry<Block, String> e : CustomMobs.mobinspawner.entrySet()) {
      Block b = e.getKey();
      // A block with no earlyspawn entry is written with delay 0.
      Integer delay = CustomMobs.earlyspawn.get(b);
      lines.add(b.getWorld().getName() + ";" + b.getX() + ";" + b.getY() + ";" + b.getZ() + ";" + (delay == null ? 0 : delay)
          + ";" + e.getValue());
    }
    try {
      file().getParentFile().mkdirs();
      // Files.write replaces the whole file, so a spawner missing from mobinspawner at save time
      // is gone after the next load.
      Files.write(file().toPath(), lines);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void load() {
    if (!file().exists()) {
      return;
    }
    try {
      for (String line : Files.readAllLines(file().toPath())) {
        // The limit of 6 keeps any ';' inside the mob name in s[5]: "w;1;64;-3;0;a;b" gives mob
        // "a;b".
        String[] s = line.split(";", 6);
        World w = Bukkit.getWorld(s[0]);
        // Lines naming a world that Bukkit does not have loaded are skipped.
        if (w != null) {
          CustomMobs.data().setupMobSpawner(w.getBlockAt(Integer.parseInt(s[1]), Integer.parseInt(s[2]),
              Integer.parseInt(s[3])), Integer.parseInt(s[4]), s[5]);
        }
      }
    } catch (Exception e) {
      // A line that fails to parse ends the loop here, so the lines after it are not loaded.
      e.printStackTrace();
    }
  }
}
