// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();

    public void addPlugin(Plugin plugin) { plugins.put(plugin.getName(), plugin); }
    public Plugin getPlugin(String name) { return plugins.get(name); }
    public List<Plugin> getPlugins() { return new ArrayList<>(plugins.values()); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // No check that the plug-in is enabled, where Bukkit throws IllegalPluginAccessException;
        // only methods declared in the listener's own class are scanned.
        for (Method m : listener.getClass().getDeclaredMethods()) {
            if (m.getAnnotation(EventHandler.class) == null || m.getParameterTypes().length != 1) continue;
            try {
                m.setAccessible(true);
                ((HandlerList) m.getParameterTypes()[0].getMethod("getHandlerList").invoke(null)).register(plugin, listener, m);
            } catch (Exception e) {
                throw new IllegalArgumentException("No static getHandlerList in " + m.getParameterTypes()[0], e);
            }
        }
    }

    public void callEvent(Event event) { event.getHandlers().call(event); }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        Bukkit.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin.getName());
        ((JavaPlugin) plugin).setEnabled(true);
    }

    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        Bukkit.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin.getName());
        ((JavaPlugin) plugin).setEnabled(false);
        Bukkit.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
