// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    Logger getLogger();
    boolean getOnlineMode();
    BukkitScheduler getScheduler();
    PluginManager getPluginManager();
    List<World> getWorlds();
    World getWorld(String name);
    Collection<? extends Player> getOnlinePlayers();
}
