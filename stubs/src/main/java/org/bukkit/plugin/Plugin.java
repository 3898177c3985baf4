// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.plugin;

import java.io.File;
import org.bukkit.Server;

public interface Plugin {
    String getName();
    boolean isEnabled();
    File getDataFolder();
    Server getServer();
    void onEnable();
    void onDisable();
}
