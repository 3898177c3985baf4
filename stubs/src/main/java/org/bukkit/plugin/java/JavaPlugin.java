// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private String name;
    private File dataFolder;
    private boolean enabled;
    private final Map<String, PluginCommand> commands = new HashMap<>();

    /** Called by the server's plug-in loader before the plug-in is enabled. */
    public final void init(Server server, String name, File dataFolder, Iterable<String> commandNames) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        for (String c : commandNames) {
            commands.put(c, new PluginCommand());
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        try {
            if (enabled) onEnable(); else onDisable();
        } catch (Throwable t) {
            System.out.println("Error while " + (enabled ? "enabling " : "disabling ") + name);
            t.printStackTrace();
        }
    }

    public String getName() { return name; }
    public boolean isEnabled() { return enabled; }
    public File getDataFolder() { return dataFolder; }
    public Server getServer() { return server; }
    /**
     * The name is looked up as given, while Bukkit lowercases it first.
     */
    public PluginCommand getCommand(String name) { return commands.get(name); }
}
