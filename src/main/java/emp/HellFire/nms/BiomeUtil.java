/*
 * Decides whether a named custom mob may spawn at a location and, when it may and group spawning
 * is configured, spawns extra copies of it nearby. contains checks the mob's configured world and
 * WorldGuard region. It then builds group members by reflection on an entity class, places each
 * one with SpawnUtils.toRand, fires a spawn event for it, adds it to the NMS world and records it
 * with SpawnLimit. getMethod does the reflective method lookups that contains needs. getMobLists
 * gathers four spawn lists from a biome object through Manipulator.
 */
package emp.HellFire.nms;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import emp.HellFire.Cmobs.ConfigHandling.nms.Manipulator;
import emp.HellFire.Cmobs.CountedError;
import emp.HellFire.Cmobs.CustomMobSpawnEvent;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.SpawnLimit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class BiomeUtil {
    /**
     * Shared random source for the group size and for the facing of each group member.
     */
    private static final Random R = new Random();

    /**
     * A null name or "frequency" returns superCanSpawn unchanged. Any other name first fires a
     * RANDOM spawn event for bukkitEntity, and a cancelled event gives false. Otherwise the result
     * comes only from the world and region checks. Group spawning is a side effect that runs only
     * when that result is true, and a failure of a single member is caught and printed, so it
     * never changes the return value.
     */
    public static boolean contains(Location location, Class spawnCheckClass, String customMobName, Object nmsWorld, boolean superCanSpawn, Object bukkitEntity) throws Exception {
        if (customMobName != null && !customMobName.equals("frequency")) {
            CustomMobSpawnEvent event = new CustomMobSpawnEvent((LivingEntity)bukkitEntity, CustomMobSpawnEvent.SpawnReason.RANDOM, customMobName);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) {
                return false;
            } else {
                // The config map for this name must exist, and its GRPSPAWN and GRPAMOUNT entries
                // are unboxed. A missing entry throws NullPointerException out of contains.
                Map<String, Object> specifications = CustomMobs.data().getReadConfig().get(customMobName);
                boolean spawnable = true;
                boolean grpspawn = (Boolean)specifications.get("GRPSPAWN");
                int grpamount = (Integer)specifications.get("GRPAMOUNT");
                World w = (World)specifications.get("WORLD");
                ProtectedRegion region = (ProtectedRegion)specifications.get("REGION");
                // With a WORLD configured, the NMS world's name is read through its worldData
                // field and that object's getName, then compared ignoring case. A mismatch blocks
                // the spawn, but the region check still runs.
                if (w != null) {
                    Field worldData = Manipulator.getField("worldData", nmsWorld.getClass());
                    worldData.setAccessible(true);
                    Object worldDataObj = worldData.get(nmsWorld);
                    String name = (String)getMethod(worldDataObj.getClass(), "getName").invoke(worldDataObj);
                    if (!w.getName().equalsIgnoreCase(name)) {
                        spawnable = false;
                    }
                }

                // Without WorldGuard loaded, a configured REGION is ignored. With it, the mob may
                // spawn only if the configured region is among those applying at the location,
                // compared with equals.
                if (region != null && CustomMobs.isWorldGuardLoaded()) {
                    ApplicableRegionSet set = CustomMobs.getWorldGuard().getRegionManager(location.getWorld()).getApplicableRegions(location);

                    boolean contains = false;
                    for (ProtectedRegion itRegion : set) {
                        if (itRegion.equals(region)) {
                            contains = true;
                        }
                    }

                    if (!contains) {
                        spawnable = false;
                    }
                }

                if (spawnable && grpspawn && grpamount > 0) {
                    // nextInt needs GRPAMOUNT to be at least 1, so a smaller one spawns no group.
                    // With GRPAMOUNT 3, between 1 and 3 extra mobs are attempted.
                    int groupSize = R.nextInt(grpamount) + 1;
                    // The constructor taking an NMS World is looked up once, before the loop. If
                    // the class lacks it, the exception leaves contains instead of being caught
                    // per member.
                    Constructor constructor = spawnCheckClass.getConstructor(NMSUtils.getNMSClass("World"));

                    for(int x = groupSize; x > 0; --x) {
                        try {
                            // toRand changes the Location it is given, so each member works from
                            // its own clone of the original spot.
                            Location newLocation = SpawnUtils.toRand(location.clone());
                            double lx = newLocation.getX();
                            double ly = newLocation.getY();
                            double lz = newLocation.getZ();
                            Object newCopiedEntity = constructor.newInstance(nmsWorld);
                            Field name = newCopiedEntity.getClass().getDeclaredField("cmobName");
                            name.setAccessible(true);
                            name.set(newCopiedEntity, customMobName);
                            // The spawn limit is checked per member, so a group stops growing once
                            // the limit is reached. A member over the limit has been constructed
                            // but is never added to the world.
                            if (SpawnLimit.getInstance().canSpawn(customMobName)) {
                                Field creation = newCopiedEntity.getClass().getDeclaredField("creation");
                                creation.setAccessible(true);
                                creation.set(newCopiedEntity, false);

                                // The repeat field is optional: a class without it skips this step
                                // silently, while creation must exist.
                                try {
                                    Field repeat = newCopiedEntity.getClass().getDeclaredField("repeat");
                                    repeat.setAccessible(true);
                                    repeat.set(newCopiedEntity, false);
                                } catch (Exception ignored) {
                                }

                                // firstSpawn receives the chosen coordinates. setPositionRotation
                                // then places the entity there with a random yaw between 0 and 360
                                // and a pitch of 0.
                                Method firstSpawn = getMethod(newCopiedEntity.getClass(), "firstSpawn", Double.TYPE, Double.TYPE, Double.TYPE);
                                firstSpawn.setAccessible(true);
                                firstSpawn.invoke(newCopiedEntity, lx, ly, lz);
                                getMethod(newCopiedEntity.getClass(), "setPositionRotation", Double.TYPE, Double.TYPE, Double.TYPE, Float.TYPE, Float.TYPE).invoke(newCopiedEntity, lx, ly, lz, R.nextFloat() * 360.0F, 0.0F);
                                Method getBukkitEntity = getMethod(newCopiedEntity.getClass(), "getBukkitEntity");
                                getBukkitEntity.setAccessible(true);
                                // Each member fires its own RANDOM_GROUP event. A cancelled member
                                // is dropped while the loop goes on with the rest.
                                CustomMobSpawnEvent memberEvent = new CustomMobSpawnEvent((LivingEntity)getBukkitEntity.invoke(newCopiedEntity), CustomMobSpawnEvent.SpawnReason.RANDOM_GROUP, customMobName);
                                Bukkit.getPluginManager().callEvent(memberEvent);
                                if (!memberEvent.isCancelled()) {
                                    Method addEntity = getMethod(nmsWorld.getClass(), "addEntity", NMSUtils.getNMSClass("Entity"), CreatureSpawnEvent.SpawnReason.class);
                                    addEntity.setAccessible(true);
                                    // Only members that are actually added to the world are
                                    // counted in SpawnLimit, together with their Bukkit entity.
                                    addEntity.invoke(nmsWorld, newCopiedEntity, CreatureSpawnEvent.SpawnReason.NATURAL);
                                    SpawnLimit.getInstance().addOne(customMobName, (LivingEntity)getBukkitEntity.invoke(newCopiedEntity));
                                }
                            }
                        } catch (Exception e) {
                            // A failure in one member is printed and the loop continues. A
                            // CountedError prints only its code, and any other exception prints a
                            // stack trace.
                            System.out.println("An exception occured during spawning of " + customMobName + "!");
                            if (e instanceof CountedError) {
                                System.out.println("Error Code: " + ((CountedError)e).getErrorCode());
                            } else {
                                System.out.println("Creating Stacktrace...");
                                e.printStackTrace();
                            }
                        }
                    }
                }

                return spawnable;
            }
        } else {
            return superCanSpawn;
        }
    }

    // Looks the method up on the class and then on each superclass in turn.
    public static Method getMethod(Class c, String methodName, Class... paramClasses) {
        try {
            // A miss throws, so the search moves up the hierarchy through the catch. It returns
            // null once Object has been passed without a match.
            return c.getDeclaredMethod(methodName, paramClasses);
        } catch (Exception e) {
            c = c.getSuperclass();
            if (c != null) {
                return getMethod(c, methodName, paramClasses);
            } else {
                return null;
            }
        }
    }

    /**
     * A null biome gives an empty list. Otherwise the list always holds four entries, in the order
     * of the fields as, at, au and av.
     */
    public static List<List> getMobLists(Object biomeObject) throws Exception {
        List<List> biomeLists = new ArrayList<>();
        if (biomeObject == null) {
            return biomeLists;
        } else {
            biomeLists.add(Manipulator.getNMSSpawnList("as", biomeObject.getClass(), biomeObject));
            biomeLists.add(Manipulator.getNMSSpawnList("at", biomeObject.getClass(), biomeObject));
            biomeLists.add(Manipulator.getNMSSpawnList("au", biomeObject.getClass(), biomeObject));
            biomeLists.add(Manipulator.getNMSSpawnList("av", biomeObject.getClass(), biomeObject));
            return biomeLists;
        }
    }
}
