/*
 * Makes Minecraft's natural spawning create custom mobs. changeMinecraft first puts back any
 * replaced classes, then uses Javassist to build a subclass for each NMSEntity that has a class
 * and no custom class yet. Each subclass adds cmobName and creation fields, a World constructor,
 * and firstSpawn and canSpawn methods that call the static methods here. injectClasses then writes
 * these classes into field "b" of the resolved spawn-list entries and records each entry's first
 * class, so restoreDefaultMinecraft can undo it. changeMinecraft must run before injectClasses, or
 * entries without a custom class are left alone.
 */
package emp.HellFire.Cmobs.ConfigHandling.nms;

import emp.HellFire.Cmobs.Command.CommandSpawn;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.SpawnLimit;
import emp.HellFire.nms.BiomeUtil;
import emp.HellFire.nms.NMSEntity;
import emp.HellFire.nms.NMSUtils;
import emp.HellFire.nms.SpawnUtils;
import emp.HellFire.nms.resolver.ResolvedMap;

import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewConstructor;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

/**
 * Makes a custom subclass of each Minecraft entity class and puts it in place of that class in the biomes' spawn
 * lists, so that Minecraft's natural spawning creates the custom entities; their canSpawn and firstSpawn come here.
 */
public class Manipulator {

	/**
	 * Shared random source for the frequency roll in canSpawn.
	 */
	private static final Random R = new Random();
	/**
	 * Keyed by identity of the spawn-list entry itself, so two entries that are equal but distinct
	 * are restored separately.
	 */
	private static final Map<Object, Class<?>> originals = new IdentityHashMap<>();

	/**
	 * Walks up the superclasses, so fields declared by a parent, such as those a generated class
	 * inherits, are found; it rethrows once there is no superclass left.
	 */
	public static Field getField(String name, Class<?> type) throws NoSuchFieldException {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			if (type.getSuperclass() == null) {
				throw e;
			}
			return getField(name, type.getSuperclass());
		}
	}

	public static List getNMSSpawnList(String name, Class<?> type, Object object) throws Exception {
		return (List) getField(name, type).get(object);
	}

	public static void changeMinecraft() throws Exception {
		restoreDefaultMinecraft();
		// Adds the plugin's own class loader so Javassist can see the server classes that the
		// plugin sees.
		ClassPool pool = new ClassPool(true);
		pool.appendClassPath(new LoaderClassPath(Manipulator.class.getClassLoader()));
		String self = Manipulator.class.getName();
		for (NMSEntity entity : NMSEntity.values()) {
			Class<?> parent;
			try {
				parent = NMSUtils.getNMSClass(entity.getClassName());
			} catch (ClassNotFoundException e) {
				// Entity classes that getNMSClass cannot find are skipped.
				continue;
			}
			if (entity.getCustomClass() != null) {
				// Entities that already have a class are skipped, so a second call builds no new
				// classes.
				continue;
			}
			// EntityZombie becomes emp.HellFire.nms.CustomEntityZombie.
			String name = "Custom" + entity.getClassName();
			CtClass c = pool.makeClass("emp.HellFire.nms." + name, pool.get(parent.getName()));
			c.addField(CtField.make("public String cmobName;", c));
			// creation starts as true; canSpawn only picks a custom mob while it is true.
			c.addField(CtField.make("public boolean creation;", c), "true");
			c.addConstructor(CtNewConstructor.make("public " + name + "(" + NMSUtils.getNMSClass("World").getName() + " world) { super(world); }", c));
			c.addMethod(CtNewMethod.make("public void firstSpawn(double x, double y, double z) { " + self + ".firstSpawn(this, x, y, z); }", c));
			// The generated canSpawn passes the original check's result in, so it can still fall
			// back to it.
			c.addMethod(CtNewMethod.make("public boolean canSpawn() { return " + self + ".canSpawn(this, super.canSpawn()); }", c));
			// Defines the class through NMSUtils, so it lands in the same loader and package as
			// NMSUtils.
			entity.setCustomClass(c.toClass(NMSUtils.class));
		}
	}

	/**
	 * The natural spawn check of a custom entity: in creation it may become a custom mob, chosen by Frequency,
	 * selectMob and the mob's limit; BiomeUtil.contains decides and spawns the group, whose members count the leader.
	 */
	public static boolean canSpawn(Object entity, boolean superCanSpawn) {
		try {
			if (!(Boolean) getField("creation", entity.getClass()).get(entity)) {
				// Once creation is false, the plain Minecraft result is used unchanged.
				return superCanSpawn;
			}
			LivingEntity bukkit = (LivingEntity) BiomeUtil.getMethod(entity.getClass(), "getBukkitEntity").invoke(entity);
			Location location = bukkit.getLocation();
			// "frequency" marks a plain mob with no custom properties.
			String name = "frequency";
			// With frequency 30, a roll of 0 to 29 (30 of 100) tries a custom mob; selectMob may
			// return null.
			if (R.nextInt(100) < CustomMobs.data().getFrequency()) {
				name = SpawnUtils.selectMob(location, bukkit.getType());
			}
			// A mob at its limit falls back to a plain spawn instead.
			if (name != null && !name.equals("frequency") && !SpawnLimit.getInstance().canSpawn(name)) {
				name = "frequency";
			}
			// The leader counts toward the limit while group members spawn; finally clears it even
			// if contains throws.
			SpawnLimit.getInstance().setLeader(name);
			boolean spawn;
			try {
				spawn = BiomeUtil.contains(location, entity.getClass(), name, getField("world", entity.getClass()).get(entity), superCanSpawn, bukkit);
			} finally {
				SpawnLimit.getInstance().setLeader(null);
			}
			// Only a spawn that succeeded with a custom name gets its properties and is counted.
			if (spawn && name != null && !name.equals("frequency")) {
				getField("cmobName", entity.getClass()).set(entity, name);
				firstSpawn(entity, location.getX(), location.getY(), location.getZ());
				SpawnLimit.getInstance().addOne(name, bukkit);
			}
			return spawn;
		} catch (Exception e) {
			e.printStackTrace();
			// Any reflection or property failure cancels this spawn.
			return false;
		}
	}

	// Moves the entity and gives it the saved properties of its cmobName; SpawnLimit is left to the caller.
	public static void firstSpawn(Object entity, double x, double y, double z) throws Exception {
		// The position is set before the properties are applied; cmobName must already hold a
		// loaded mob's name.
		BiomeUtil.getMethod(entity.getClass(), "setPosition", Double.TYPE, Double.TYPE, Double.TYPE).invoke(entity, x, y, z);
		LivingEntity bukkit = (LivingEntity) BiomeUtil.getMethod(entity.getClass(), "getBukkitEntity").invoke(entity);
		CommandSpawn.applyProperties(bukkit, (String) getField("cmobName", entity.getClass()).get(entity));
	}

	public static void injectClasses(ResolvedMap resolvedMap) throws Exception {
		for (Map.Entry<Object, NMSEntity> e : resolvedMap.entrySet()) {
			if (e.getValue().getCustomClass() != null) {
				// Field "b" of a spawn-list entry holds the entity class Minecraft creates for it.
				Field b = getField("b", e.getKey().getClass());
				// Only the first class seen is recorded, so injecting again never records a custom
				// class as the original.
				if (!originals.containsKey(e.getKey())) {
					originals.put(e.getKey(), (Class<?>) b.get(e.getKey()));
				}
				b.set(e.getKey(), e.getValue().getCustomClass());
			}
		}
	}

	public static void restoreDefaultMinecraft() throws Exception {
		for (Map.Entry<Object, Class<?>> e : originals.entrySet()) {
			getField("b", e.getKey().getClass()).set(e.getKey(), e.getValue());
		}
		// Cleared after restoring, so the next injectClasses records the originals afresh.
		originals.clear();
	}
}
