/*
 * Runs /cmob as the op test player and checks three things: the reply text, the Update key in
 * config.yml and the CustomMobs.update flag. It also checks how the update feed is parsed from
 * local files. Replies are compared with color codes and the plug-in prefix removed.
 */
package emp.HellFire.Cmobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CmobCommandTest extends ServerTest {

  @BeforeAll
  static void setUp() throws Exception {
    start();
  }

  static String say(String line) {
    // Each section sign is dropped together with the character after it, so color codes take no
    // part in comparisons.
    return command(line).replaceAll("\u00a7.", "").replace("[CustomMobs] ", "");
  }

  static boolean updateInConfig() {
    return yml("config.yml").getBoolean("Update");
  }

  @Test
  void updateFalseAndTrueChangeConfigAndSetting() throws Exception {
    assertEquals("The update check is now disabled.", say("cmob update false"));
    // Both the file and the static flag must be false; with ||, either one still being true fails
    // the check.
    assertEquals(false, updateInConfig() || CustomMobs.update);
    assertTrue(read("plugins/CustomMobs/config.yml").contains("Frequency: 10"));
    assertEquals("The update check is now enabled.", say("cmob update true"));
    assertEquals(true, updateInConfig() && CustomMobs.update);
  }

  @Test
  void wrongInputsAndNoPermissionGiveTheirMessages() {
    assertEquals("Usage: /cmob update <true/false>", say("cmob update maybe"));
    assertEquals("Not enough Arguments", say("cmob"));
    assertEquals("No such Command", say("cmob nothing"));
    player.setOp(false);
    assertEquals("Permission Required: 'custommobs.cmob.update'", say("cmob update false"));
    player.setOp(true);
    // The refused command must leave both the file and the flag true.
    assertTrue(updateInConfig() && CustomMobs.update);
  }

  @Test
  void getVersionReadsTheFeedAndSurvivesAnUnreadableOne() throws Exception {
    File feed = new File(dir, "feed.rss");
    Files.write(feed.toPath(), ("<rss><channel><title>CustomMobs</title><item><title>CustomMobs v2.6</title></item>"
        + "<item><title>CustomMobs v2.5</title></item></channel></rss>").getBytes("UTF-8"));
    System.setProperty("custommobs.updateUrl", feed.toURI().toString());
    assertEquals(2.6, new Update().getVersion());
    System.setProperty("custommobs.updateUrl", new File(dir, "none.rss").toURI().toString());
    // With the feed file missing, getVersion still returns a version, 2.5, instead of throwing.
    assertEquals(2.5, new Update().getVersion());
  }
}
