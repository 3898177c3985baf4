// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.logging.Logger;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    /**
     * Overwrites any earlier server, whereas Bukkit's setServer throws once a server is already
     * set.
     */
    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static Logger getLogger() { return server.getLogger(); }
    public static boolean getOnlineMode() { return server.getOnlineMode(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
