// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_7_R4.entity.CraftPlayer;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Two flat worlds, one operator online, the plug-ins in plugins/, 20 ticks a second and the console: each line runs as
 * the player's command, besides tp &lt;x&gt; &lt;y&gt; &lt;z&gt; [world], entities and stop.
 */
public class CraftServer implements Server {
    private final Logger logger = Logger.getLogger("Minecraft");
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Queue<String> console = new ConcurrentLinkedQueue<>();
    private final List<PluginLoader> loaders = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private final CraftPlayer player;
    private volatile boolean running = true;
    private int tick;

    private CraftServer() {
        worlds.put("world", new CraftWorld("world", false));
        worlds.put("world_nether", new CraftWorld("world_nether", true));
        player = new CraftPlayer("Player", new Location(getWorld("world"), 0, 64, 0));
    }

    public static void main(String[] args) throws Exception {
        CraftServer server = start(new File("."));
        Thread in = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = r.readLine()) != null; ) server.console.add(line);
            } catch (Exception ignored) {
            }
        });
        in.setDaemon(true);
        in.start();
        while (server.running) {
            long t = System.currentTimeMillis();
            server.tick();
            Thread.sleep(Math.max(1, 50 - (System.currentTimeMillis() - t)));
        }
        System.exit(0);
    }

    /** Starts the server in dir: WorldEdit and WorldGuard first, then the jars in dir/plugins and the extra jars or class folders. */
    public static CraftServer start(File dir, File... extraPlugins) {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        CraftServer s = new CraftServer();
        Bukkit.setServer(s);
        File folder = new File(dir, "plugins");
        s.init(new WorldEditPlugin(), "WorldEdit", folder, Collections.<String>emptyList());
        s.init(new WorldGuardPlugin(), "WorldGuard", folder, Collections.<String>emptyList());
        List<File> files = new ArrayList<>();
        File[] jars = folder.listFiles((d, n) -> n.endsWith(".jar"));
        if (jars != null) files.addAll(Arrays.asList(jars));
        files.addAll(Arrays.asList(extraPlugins));
        Map<String, PluginLoader> waiting = new LinkedHashMap<>();
        for (File f : files) {
            try {
                PluginLoader l = s.new PluginLoader(f.toURI().toURL());
                // A later jar with the same name silently replaces an earlier one; Bukkit logs an
                // ambiguous-name error.
                waiting.put(String.valueOf(l.yml.get("name")), l);
            } catch (Exception e) {
                s.logger.severe("Could not load " + f + ": " + e);
            }
        }
        for (String name : new ArrayList<>(waiting.keySet())) s.load(name, waiting, folder);
        for (Plugin p : s.pluginManager.getPlugins()) s.pluginManager.enablePlugin(p);
        s.logger.info("Done! Type a command, tp <x> <y> <z> [world], entities or stop.");
        return s;
    }

    /** Loads the plug-in after those in its depend: list, in folder order otherwise. */
    @SuppressWarnings("unchecked")
    private void load(String name, Map<String, PluginLoader> waiting, File folder) {
        PluginLoader loader = waiting.remove(name);
        if (loader == null) return;
        Map<String, Object> yml = loader.yml;
        // Only depend: is followed; softdepend and loadbefore are not, and a dependency that is
        // absent or circular is skipped while the plug-in still loads, where Bukkit refuses to
        // load it.
        if (yml.get("depend") instanceof List) {
            for (Object d : (List<Object>) yml.get("depend")) load(String.valueOf(d), waiting, folder);
        }
        try {
            Object commands = yml.get("commands");
            logger.info("[" + name + "] Loading " + name + " v" + yml.get("version"));
            JavaPlugin p = (JavaPlugin) loader.loadClass(String.valueOf(yml.get("main"))).getDeclaredConstructor().newInstance();
            init(p, name, folder, commands instanceof Map ? ((Map<String, Object>) commands).keySet() : Collections.<String>emptyList());
        } catch (Exception e) {
            logger.severe("Could not load " + name + ": " + e);
        }
    }

    /** Like Bukkit's plug-in class loaders, each also finds the classes of the other plug-ins. */
    private class PluginLoader extends URLClassLoader {
        final Map<String, Object> yml;

        PluginLoader(URL url) throws Exception {
            super(new URL[]{url}, CraftServer.class.getClassLoader());
            try (InputStream in = findResource("plugin.yml").openStream()) {
                yml = new Yaml().load(in);
            }
            loaders.add(this);
        }

        /** Its own jar first, so that loading its own classes never waits for another loader's lock. */
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException e) {
                for (PluginLoader l : loaders) {
                    try {
                        if (l != this) return l.own(name);
                    } catch (ClassNotFoundException ignored) {
                    }
                }
                throw e;
            }
        }

        private synchronized Class<?> own(String name) throws ClassNotFoundException {
            Class<?> c = findLoadedClass(name);
            return c != null ? c : super.findClass(name);
        }
    }

    private void init(JavaPlugin p, String name, File folder, Iterable<String> commands) {
        p.init(this, name, new File(folder, name), commands);
        pluginManager.addPlugin(p);
    }

    /** One tick: console lines, due tasks, and once a second a natural spawn try near the player. */
    public void tick() {
        tick++;
        for (String line; (line = console.poll()) != null; ) {
            try {
                dispatch(line);
            } catch (Throwable t) {
                logger.severe("Could not run '" + line + "': " + t);
            }
        }
        scheduler.mainThreadHeartbeat(tick);
        if (tick % 20 == 0 && running) {
            Location l = player.getLocation();
            // Once a second, one try at a random point 8 to 24 blocks from the player (nextInt
            // giving 5 puts it 13 blocks away), in place of vanilla spawning over the chunks
            // around players.
            double d = 8 + random.nextInt(17), a = random.nextDouble() * 2 * Math.PI;
            ((CraftWorld) l.getWorld()).getHandle().spawnNaturally((int) Math.floor(l.getX() + d * Math.cos(a)), (int) Math.floor(l.getZ() + d * Math.sin(a)));
        }
    }

    public void ticks(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    /** A console line: tp, entities, stop, or else the player's command. */
    public void dispatch(String line) {
        String[] a = line.trim().replaceFirst("^/", "").split(" +");
        if (a[0].equals("stop")) {
            stop();
        } else if (a[0].equals("tp")) {
            try {
                World w = a.length > 4 ? getWorld(a[4]) : player.getWorld();
                player.teleport(new Location(w, Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
                logger.info("Teleported to " + player.getLocation());
            } catch (RuntimeException e) {
                logger.info("Usage: tp <x> <y> <z> [world]");
            }
        } else if (a[0].equals("entities")) {
            for (World w : worlds.values()) {
                for (LivingEntity e : w.getLivingEntities()) {
                    Location l = e.getLocation();
                    logger.info(e.getType() + " '" + e.getCustomName() + "' " + e.getHealth() + "/" + e.getMaxHealth() + " " + w.getName() + " "
                        + l.getBlockX() + " " + l.getBlockY() + " " + l.getBlockZ() + " effects" + e.getActivePotionEffects() + " equipment[" + e.getEquipment() + "]");
                }
            }
        } else if (!a[0].isEmpty()) {
            dispatchCommand(player, line.trim().replaceFirst("^/", ""));
        }
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] a = commandLine.split(" +");
        for (Plugin p : pluginManager.getPlugins()) {
            PluginCommand c = ((JavaPlugin) p).getCommand(a[0]);
            // Permissions and aliases are not checked, and a command with no executor is skipped,
            // where Bukkit falls back to the owning plug-in's onCommand.
            if (c != null && p.isEnabled() && c.getExecutor() != null) {
                return c.getExecutor().onCommand(sender, c, a[0], Arrays.copyOfRange(a, 1, a.length));
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }

    public void stop() {
        if (!running) return;
        running = false;
        List<Plugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        for (Plugin p : plugins) pluginManager.disablePlugin(p);
        logger.info("Stopped.");
    }

    public CraftPlayer getPlayer() { return player; }
    public Logger getLogger() { return logger; }
    /**
     * Always true here; CraftBukkit reports the online-mode setting of server.properties.
     */
    public boolean getOnlineMode() { return true; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    public List<World> getWorlds() { return new ArrayList<>(worlds.values()); }
    /**
     * Matched case-sensitively, where CraftBukkit lower-cases the name first.
     */
    public World getWorld(String name) { return worlds.get(name); }
    /**
     * The one player made with the server is always the only one online.
     */
    public Collection<? extends Player> getOnlinePlayers() { return Collections.singletonList(player); }
}
