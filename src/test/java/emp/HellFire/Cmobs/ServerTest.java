package emp.HellFire.Cmobs;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_7_R4.CraftServer;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.junit.jupiter.api.AfterAll;

/*
 * Starts the stand-in server in a new folder with the plug-in of target/classes, as the server loads it.
 */
public abstract class ServerTest {

  protected static File dir;
  protected static CraftServer server;
  protected static CraftPlayer player;

  // Writes the files (path, content, path, content...) under the new server folder, starts it and runs 13 ticks.
  protected static void start(String... files) throws Exception {
    // A fresh folder on each start, so files from earlier test classes never carry over.
    dir = Files.createTempDirectory("cmobs").toFile();
    for (int i = 0; i < files.length; i += 2) {
      // Files come in pairs; an odd count throws ArrayIndexOutOfBoundsException.
      write(files[i], files[i + 1]);
    }
    launch();
    server.ticks(13);
  }

  // Starts the stand-in server in dir with the plug-in of target/classes; its update check reads a local file.
  protected static void launch() {
    // Set before the start; none.rss need not exist.
    System.setProperty("custommobs.updateUrl", new File(dir, "none.rss").toURI().toString());
    server = CraftServer.start(dir, new File("target/classes"));
    player = server.getPlayer();
  }

  protected static YamlConfiguration yml(String path) {
    // A missing file loads as an empty configuration.
    return YamlConfiguration.loadConfiguration(new File(dir, "plugins/CustomMobs/" + path));
  }

  protected static void write(String path, String content) throws Exception {
    File f = new File(dir, path);
    // Creates missing folders, such as plugins/CustomMobs/Mobs, before writing.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), content.getBytes("UTF-8"));
  }

  protected static String read(String path) throws Exception {
    return new String(Files.readAllBytes(new File(dir, path).toPath()), "UTF-8");
  }

  // Runs a command as the player and returns the last message it got.
  protected static String command(String line) {
    server.dispatchCommand(player, line);
    // Throws if the player has not received any message yet.
    return player.messages.get(player.messages.size() - 1);
  }

  @AfterAll
  static void stopServer() {
    server.stop();
  }
}
