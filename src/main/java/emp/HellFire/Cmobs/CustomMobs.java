/*
 * Main plugin class for a custom-mob system: on enable it checks the server's Minecraft version,
 * registers commands and listeners, creates or loads config.yml and spawnSettings.dat, and
 * schedules the mob-file reload, config reload, update check and WorldGuard hook on later ticks.
 * Mob properties, spawn settings, spawner blocks and independence lists live in static collections
 * shared by the whole plugin. The inner CustomMobsData reads that state and CustomMobsDataSetup
 * writes it. The static helpers go through the plugin field, so they only work after onEnable has
 * set it. onDisable saves backups and undoes the Minecraft manipulation.
 */
package emp.HellFire.Cmobs;

import com.sk89q.worldedit.bukkit.WorldEditPlugin;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;

import emp.HellFire.Cmobs.Command.CommandCmob;
import emp.HellFire.Cmobs.Command.CommandSpawn;
import emp.HellFire.Cmobs.ConfigHandling.ConfigFactory;
import emp.HellFire.Cmobs.ConfigHandling.nms.Manipulator;
import emp.HellFire.Cmobs.RespawnHandling.RespawnDataHolder;
import emp.HellFire.nms.ReflectionUtil;
import emp.HellFire.nms.resolver.ResolvedMap;
import emp.HellFire.nms.resolver.SpawnResolver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/*
 * The main class of CustomMobs with its constants, static methods and the CustomMobsData class to access the data.
 */
public class CustomMobs extends JavaPlugin implements Listener {

  public static final String MOB_DOESNT_EXIST = CommandCmob.PREFIX + ChatColor.DARK_RED + "This Mob doesn't exist!";
  public static final String IOEXCEPTION = CommandCmob.PREFIX + ChatColor.DARK_RED +
      "Error writing the File! Tell an Admin of this Error!";
  public static final String NO_SUCH_COMMAND = CommandCmob.PREFIX + ChatColor.DARK_RED + "No such Command";
  public static final String NOT_ENOUGH_ARGUMENTS = CommandCmob.PREFIX + ChatColor.DARK_RED +
      "Not enough Arguments";
  /**
   * Loaded mob definitions, keyed by mob file name and holding that mob's property map. It is
   * cleared and refilled by reloadMobfiles, and read by checkMob, isMobSaved and
   * getSpecificationProperties.
   */
  protected static Map<String, Map<String, Object>> presavedmobs = new HashMap<>();
  protected static Map<String, HashMap<String, Object>> readConfig = new HashMap<>();
  protected static Map<String, HashMap<Object, List<String>>> preloadedSpawnSettings = new HashMap<>();
  protected static ResolvedMap resolvedSpawnSettings = null;
  protected static List<String> worldIndependent = new ArrayList<>();
  protected static List<String> biomeIndependent = new ArrayList<>();
  protected static List<String> regionIndependent = new ArrayList<>();
  protected static Map<EntityType, List<String>> typeMap = new HashMap<>();
  protected static Map<String, LivingEntity> lastClicked = new HashMap<>();
  /**
   * Spawner blocks mapped to their spawn delay. setupMobSpawner fills this, mobinspawner (the mob
   * name per block) and earlyspawn (only when a positive delay was given).
   */
  protected static Map<Block, Integer> spawners = new HashMap<>();
  protected static Map<Block, String> mobinspawner = new HashMap<>();
  protected static Map<Block, Integer> earlyspawn = new HashMap<>();
  protected static CustomMobs plugin;
  protected static YamlConfiguration config;
  protected static YamlConfiguration spawnConfig;
  protected static double version;
  /**
   * Version of this build, compared with the version fetched by the update check to set uptodate
   * and print warnings.
   */
  protected static double localversion = 2.5;
  protected static boolean uptodate = true;
  protected static boolean update = true;
  protected static boolean spawnAtStartup = true;
  protected static boolean worldGuardLoaded = false;
  protected static int freq;
  /**
   * Starts at 4 and changes only through CustomMobsDataSetup.setSpawnerRange. The SpawnerRange
   * value of 16 written to a new config.yml is not applied here.
   */
  protected static int range = 4;
  private WorldGuardPlugin worldGuardInstance = null;

  public static CustomMobs getCustomMobs() {
    return plugin;
  }

  /**
   * Runs the Minecraft manipulation, spawn resolution and class injection in that order on a new
   * thread. It joins the thread, so the caller blocks until all three finish. An exception is only
   * printed and stops the remaining steps, so resolvedSpawnSettings can stay null.
   */
  public static void inject() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          Manipulator.changeMinecraft();
          resolvedSpawnSettings = SpawnResolver.resolve();
          Manipulator.injectClasses(resolvedSpawnSettings);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    thread.start();
    try {
      thread.join();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a fresh in-memory template for a new mob with the given name and type and neutral
   * defaults. It is not saved to disk here.
   */
  public static YamlConfiguration getDefaultConfig(String name, String type) {
    YamlConfiguration config = new YamlConfiguration();
    config.set("name", name);
    config.set("type", type);
    config.set("health", 20);
    config.set("burn", 0);
    config.createSection("potions");
    config.set("displayname", "");
    config.set("command", "");
    config.set("limit", -1);
    config.createSection("drops");
    config.createSection("equip");
    config.set("expdrop", 0);
    config.set("DropExp", 0);
    return config;
  }

  public void onEnable() {
    // Must be set first: every static helper, including the scheduled tasks below, reaches the
    // plugin through this field.
    plugin = this;
    try {
      String nmsV = ReflectionUtil.getNMSVersion();
      // The NMS package version such as "v1_7_R4" is cut to characters 1 to 3, "1_7", and turned
      // into "1.7", which parses to 1.7. Any other result disables the plugin and returns before
      // anything is registered.
      nmsV = nmsV.substring(1, 4).replace('_', '.');
      double mcVersion = Double.parseDouble(nmsV);
      if (mcVersion != 1.7) {
        Bukkit.getLogger().info("[CustomMobs] Invalid Minecraft Version!");
        Bukkit.getLogger().info("[CustomMobs] CustomMobs " + localversion + " doesn't work with MC-Version " + mcVersion +
            "! Disabling...");
        getServer().getPluginManager().disablePlugin(this);
        return;
      }
      Bukkit.getLogger().info("[CustomMobs] CustomMobs is compatible with running Minecraft Version!");
    } catch (Throwable tr) {
      System.out.println("[CustomMobs] Could not load MinecraftVersion of NMS-String! Creating Stacktrace...");
      tr.printStackTrace();
    }

    System.out.println("[CustomMobs] loading...");
    CommandFactory.registerCommands(this);
    getServer().getPluginManager().registerEvents(this, this);
    getServer().getPluginManager().registerEvents(new ToolListener(), this);
    getServer().getPluginManager().registerEvents(new EventListeners(), this);
    MobFactory.checkMobsfolderExisting();
    try {
      // A failed save leaves config null and only logs a warning. Later code that reads config is
      // not guarded here.
      config = getCfg();
    } catch (IOException e) {
      Bukkit.getLogger().warning("[CustomMobs] Error saving config.yml!");
    }
    try {
      spawnConfig = getSpawnCfg();
    } catch (IOException e) {
      Bukkit.getLogger().warning("[CustomMobs] Error saving spawnSettings.dat!");
    }
    // These two only schedule work: mob files are read at tick 5 and the config at tick 12, so mob
    // data is in memory before the config reload, and both run after the WorldGuard hook check at
    // tick 10.
    reloadMobfiles();
    reloadCfg();
    BackupSaving.load();
    new SpawnerTick();
    SpawnLimit.getInstance().update();
    System.out.println("[CustomMobs] enabled!");
    if (!Bukkit.getOnlineMode()) {
      System.out.println("[CustomMobs] Your server is running in Offline-Mode!");
      System.out.println("[CustomMobs] Debug commands are blocked now.");
    }
    // Runs 30 ticks later off the main thread, so the network lookup in Update does not block the
    // server. It only sets version and uptodate and prints messages.
    Bukkit.getScheduler().runTaskLaterAsynchronously(this, new Runnable() {

      @Override
      public void run() {
        if (update) {
          version = new Update().getVersion();
          if (version > localversion) {
            uptodate = false;
          }
          System.out.println("[CustomMobs] Latest Version on bukkit.org: " + version);
          System.out.println(
              "[CustomMobs] If you wish to disable the auto-update checking then execute the command: '/cmob update false'");
          System.out.println(
              "[CustomMobs] Switch back with '/cmob update true' if you want to be informed about the newest updates.");
          if (localversion > version) {
            System.out.println(
                "[CustomMobs] The currently used Version of CustomMobs is newer than the one on bukkit.org! Expect bugs!");
          }
        } else {
          System.out.println("[CustomMobs] Autosearch for an Update is disabled!");
        }
      }
    }, 30L);

    // Runs on the main thread 10 ticks after enable. It needs both WorldEdit and WorldGuard
    // present and enabled. Otherwise, or on any Throwable such as a missing class, the plugin
    // disables itself.
    Bukkit.getScheduler().runTaskLater(this, new Runnable() {

      @Override
      public void run() {
        Bukkit.getLogger().info("[CustomMobs] Hooking WorldGuard...!");
        try {
          WorldEditPlugin we = (WorldEditPlugin) plugin.getServer().getPluginManager().getPlugin("WorldEdit");
          WorldGuardPlugin wg = (WorldGuardPlugin) plugin.getServer().getPluginManager().getPlugin("WorldGuard");
          if (we != null && we.isEnabled() && wg != null && wg.isEnabled()) {
            worldGuardLoaded = true;
            plugin.worldGuardInstance = wg;
            Bukkit.getLogger().info("[CustomMobs] WorldGuard found!");
          } else {
            Bukkit.getLogger().info("[CustomMobs] WorldGuard not found!");
            Bukkit.getLogger().info(
                "[CustomMobs] This version of CustomMobs is dependent on WorldGuard&WorldEdit to work. Disabling...");
            plugin.getServer().getPluginManager().disablePlugin(plugin);
          }
        } catch (Throwable tr) {
          Bukkit.getLogger().info("[CustomMobs] WorldGuard not found!");
          Bukkit.getLogger().info(
              "[CustomMobs] This version of CustomMobs is dependent on WorldGuard&WorldEdit to work. Disabling...");
          plugin.getServer().getPluginManager().disablePlugin(plugin);
        }
      }
    }, 10L);
  }

  public void onDisable() {
    // Saves backup data before the Minecraft manipulation is reverted. A failure while restoring
    // is printed and does not stop shutdown.
    BackupSaving.save();
    try {
      Manipulator.restoreDefaultMinecraft();
    } catch (Exception e) {
      e.printStackTrace();
    }
    System.out.println("[CustomMobs] disabled!");
  }

  /*
   * spawns a CustomMob at the given Location
   */
  public static LivingEntity spawnCmob(Location where, String filename, CustomMobSpawnEvent.SpawnReason reason)
      throws NoSuchElementException, CountedError {
    // The mob is spawned first and then announced through CustomMobSpawnEvent, so listeners see a
    // real entity. If a listener cancels, the entity is removed but still returned to the caller.
    CustomMobSpawnEvent ev = new CustomMobSpawnEvent(CommandSpawn.spawnCMob(where, filename), reason, filename);
    Bukkit.getPluginManager().callEvent(ev);
    LivingEntity e = ev.getSpawned();
    if (ev.isCancelled()) {
      e.remove();
    }
    return e;
  }

  public static boolean isWorldGuardLoaded() {
    return worldGuardLoaded;
  }

  public static WorldGuardPlugin getWorldGuard() {
    return plugin.worldGuardInstance;
  }

  /*
   * Returns true if the called mob is saved in the Memory.
   */
  public static boolean checkMob(String filename) {
    return presavedmobs.containsKey(filename);
  }

  public static File getMobFolder() {
    // Creates the Mobs directory under the plugin data folder if it is missing, then returns a
    // File built from the data folder's absolute path.
    File f = new File(plugin.getDataFolder(), "Mobs");
    if (!f.exists()) {
      f.mkdirs();
    }
    f = new File(plugin.getDataFolder().getAbsolutePath(), "Mobs");
    return f;
  }

  public YamlConfiguration getConfigYml() {
    return config;
  }

  public YamlConfiguration getSpawnConfigYml() {
    return spawnConfig;
  }

  private static YamlConfiguration getSpawnCfg() throws IOException {
    File f = new File(plugin.getDataFolder(), "spawnSettings.dat");
    // For a missing file, loadConfiguration yields an empty configuration. Defaults are written
    // and saved only in that case, so an existing file never gets missing keys added.
    YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
    if (!f.exists()) {
      c.set("config-version", localversion);
      c.set("SavList", new ArrayList<>());
      c.createSection("SavMobs");
      c.save(f);
    }
    return c;
  }

  private static YamlConfiguration getCfg() throws IOException {
    // Same pattern as getSpawnCfg: the defaults for Update, SpawnAtStartup, Frequency and
    // SpawnerRange are written only when config.yml does not exist yet.
    File f = new File(plugin.getDataFolder(), "config.yml");
    YamlConfiguration c = YamlConfiguration.loadConfiguration(f);
    if (!f.exists()) {
      c.set("config-version", localversion);
      c.set("Update", true);
      c.set("SpawnAtStartup", true);
      c.set("Frequency", 10);
      c.set("SpawnerRange", 16);
      c.save(f);
    }
    return c;
  }

  /**
   * Write errors are logged as a warning; the caller is not told whether the save succeeded.
   */
  public static void saveCfg(YamlConfiguration config, String configName) {
    try {
      config.save(new File(plugin.getDataFolder(), configName));
    } catch (IOException e) {
      Bukkit.getLogger().warning("[CustomMobs] Error saving " + configName + "!");
    }
  }

  public static void reloadMobfiles() {
    // Defers the reload 5 ticks and runs it on the main thread through the boolean overload.
    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

      @Override
      public void run() {
        reloadMobfiles(true);
      }
    }, 5L);
  }

  public static void reloadCfg() {
    // Defers the reload 12 ticks, after the mob files (tick 5), and runs it on the main thread.
    Bukkit.getScheduler().runTaskLater(plugin, new Runnable() {

      @Override
      public void run() {
        reloadCfg(true);
      }
    }, 12L);
  }

  @Deprecated
  public static void reloadMobfiles(boolean sync) {
    // Clears all loaded mobs before rereading the Mobs folder, so a mob whose file was deleted
    // disappears. Spawn limits are then updated against the new data.
    presavedmobs.clear();
    FileReader.readMobData(getMobFolder());
    SpawnLimit.getInstance().update();
  }

  @Deprecated
  public static void reloadCfg(boolean sync) {
    // Runs directly in the caller's thread: it drops the preloaded spawn settings, rereads them
    // through ConfigFactory, refreshes spawn limits and then touches the respawn data holder.
    preloadedSpawnSettings.clear();
    ConfigFactory.reloadConfig();
    SpawnLimit.getInstance().update();
    RespawnDataHolder.getDataHolder();
  }

  /**
   * Each call creates a new CustomMobsData view. It keeps no state of its own and reads the static
   * fields.
   */
  public static CustomMobsData data() {
    return getCustomMobs().getData();
  }

  private CustomMobsData getData() {
    return new CustomMobsData();
  }

  /**
   * Short keys under which mob properties (SAV_), config values (CFG_) and preloaded spawn
   * settings (PRE_) are stored.
   */
  public static class Constants {

    public static final String SAV_NAME = "NAME";
    public static final String SAV_TYPE = "TYPE";
    public static final String SAV_HEALTH = "HEALTH";
    public static final String SAV_BURN = "BURN";
    public static final String SAV_POTIONS = "POTIONS";
    public static final String SAV_DISPLAYNAME = "DISPLN";
    public static final String SAV_DROPS = "DROPS";
    public static final String SAV_EQ = "EQUIP";
    public static final String SAV_EXP = "EXP";
    public static final String SAV_SSIZE = "SLIMESIZE";
    public static final String SAV_CMD = "COMMAND";
    public static final String SAV_LIMIT = "LIMIT";
    public static final String CFG_FREQ = "FREQUENCY";
    public static final String CFG_GRPSP = "GRPSPAWN";
    public static final String CFG_GRPAM = "GRPAMOUNT";
    public static final String CFG_BIOME = "BIOME";
    public static final String CFG_WORLD = "WORLD";
    public static final String CFG_REGION = "REGION";
    public static final String CFG_SPAWN_RATE = "SPAWNRATE";
    public static final String PRE_BIOME = "SPBIOME";
    public static final String PRE_WORLD = "SPWORLD";
    public static final String PRE_REGION = "SPREGION";
  }

  public class CustomMobsData {

    private CustomMobsData() {

    }

    public CustomMobsDataSetup setup() {
      return new CustomMobsDataSetup();
    }

    public int getFrequency() {
      return CustomMobs.freq;
    }

    public int getRange() {
      return CustomMobs.range;
    }

    public boolean isMobSaved(String mobName) {
      return CustomMobs.presavedmobs.containsKey(mobName);
    }

    public Map<String, Object> getSpecificationProperties(String mobName) {
      // Returns the live map stored in presavedmobs, not a copy, or null if the mob is not loaded.
      // Changes made by the caller affect the shared data.
      return CustomMobs.presavedmobs.get(mobName);
    }

    /**
     * A positive delay is also stored in earlyspawn and used as is. Zero or a negative value is
     * replaced by 20 + nextInt(10), so a call with 0 gets a delay from 20 to 29. The delay
     * actually stored is returned.
     */
    public int setupMobSpawner(Block b, int delay, String mobname) {
      Random r = new Random();
      if (delay > 0) {
        CustomMobs.earlyspawn.put(b, delay);
      }
      if (delay <= 0) {
        delay = 20 + r.nextInt(10);
      }
      CustomMobs.spawners.put(b, delay);
      CustomMobs.mobinspawner.put(b, mobname);
      return delay;
    }

    public boolean spawnAtStartup() {
      return CustomMobs.spawnAtStartup;
    }

    /**
     * These getters return the shared collections themselves, so callers can read and change the
     * plugin's live state through them.
     */
    public Map<String, HashMap<String, Object>> getReadConfig() {
      return CustomMobs.readConfig;
    }

    public Map<String, HashMap<Object, List<String>>> getPreloadedSpawnSettings() {
      return CustomMobs.preloadedSpawnSettings;
    }

    public List<String> getBiomeIndependentMobs() {
      return CustomMobs.biomeIndependent;
    }

    public List<String> getWorldIndependentMobs() {
      return CustomMobs.worldIndependent;
    }

    public List<String> getRegionIndependentMobs() {
      return CustomMobs.regionIndependent;
    }

    public void setProperty(String mobFileName, String key, Object toSet) {
      try {
        // If the mob is not in presavedmobs, get returns null and the resulting exception is
        // swallowed, so the call silently does nothing.
        CustomMobs.presavedmobs.get(mobFileName).put(key, toSet);
      } catch (Exception ignored) {
      }
    }

  }

  /**
   * Write side of the shared state. Obtained via CustomMobsData.setup(), it changes the static
   * fields that CustomMobsData and the spawning code read.
   */
  public class CustomMobsDataSetup {

    private CustomMobsDataSetup() {
    }

    public void setFrequency(int frequency) {
      CustomMobs.freq = frequency;
    }

    public void setSpawnerRange(int range) {
      CustomMobs.range = range;
    }

    public void setSpawnAtStartup(boolean spawnAtStartup) {
      CustomMobs.spawnAtStartup = spawnAtStartup;
    }

    public void setUpdate(boolean update) {
      CustomMobs.update = update;
    }

    public void clearReadConfig() {
      CustomMobs.readConfig.clear();
    }

    public void clearTypeMap() {
      CustomMobs.typeMap.clear();
    }

    /**
     * Empties all three independence lists together, so they can be rebuilt from scratch with the
     * add methods below.
     */
    public void clearAllSpawnDependencies() {
      CustomMobs.biomeIndependent.clear();
      CustomMobs.worldIndependent.clear();
      CustomMobs.regionIndependent.clear();
    }

    /**
     * Appends without checking for an existing entry, so adding the same mob twice leaves a
     * duplicate in the list.
     */
    public void addBiomeIndependentEntry(String mob) {
      CustomMobs.biomeIndependent.add(mob);
    }

    public void addWorldIndependentEntry(String mob) {
      CustomMobs.worldIndependent.add(mob);
    }

    public void addRegionIndependentEntry(String mob) {
      CustomMobs.regionIndependent.add(mob);
    }

    /**
     * Replaces the whole map reference rather than copying entries. Later changes to the passed
     * map are seen through getPreloadedSpawnSettings.
     */
    public void setupPreloadedSpawnSettings(Map<String, HashMap<Object, List<String>>> data) {
      CustomMobs.preloadedSpawnSettings = data;
    }

    public void setupReadConfig(Map<String, HashMap<String, Object>> data) {
      CustomMobs.readConfig = data;
    }

    public boolean hasTypeEntry(EntityType type) {
      return CustomMobs.typeMap.containsKey(type);
    }

    public List<String> getTypeEntry(EntityType type) {
      return CustomMobs.typeMap.get(type);
    }

    /**
     * Overwrites any list already stored for this entity type.
     */
    public void setTypeEntry(EntityType type, List<String> mobs) {
      CustomMobs.typeMap.put(type, mobs);
    }
  }
}
