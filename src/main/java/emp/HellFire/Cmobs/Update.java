package emp.HellFire.Cmobs;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.helpers.DefaultHandler;

/*
 * Reads the newest version of CustomMobs from the files feed on bukkit.org.
 */
public class Update {

  private static final String URL = "http://dev.bukkit.org/bukkit-plugins/custommobs/files.rss";

  // The number in the title of the feed's first item, e.g. "CustomMobs v2.6" gives 2.6.
  public double getVersion() {
    try {
      DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
      // Parse errors are only thrown, not also printed.
      builder.setErrorHandler(new DefaultHandler());
      // The system property custommobs.updateUrl, when set, replaces the feed URL.
      Element item = (Element) builder.parse(System.getProperty("custommobs.updateUrl", URL))
          .getElementsByTagName("item").item(0);
      String title = item.getElementsByTagName("title").item(0).getTextContent();
      // (?s) lets .* span line breaks. A title without digits fails parseDouble and falls back to
      // localversion.
      return Double.parseDouble(title.replaceAll("(?s)^\\D*(\\d+(\\.\\d+)?).*", "$1"));
    } catch (Exception e) {
      System.out.println("[CustomMobs] Could not check for updates: " + e);
      // Any failure reports the local version, so no newer version is shown.
      return CustomMobs.localversion;
    }
  }
}
