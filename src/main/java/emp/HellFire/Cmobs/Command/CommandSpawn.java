/*
 * Creates custom mobs from their loaded properties. spawnCMob spawns a plain entity of the saved
 * type, then has applyProperties shape it; applyProperties is also used alone for entities made
 * elsewhere, such as by Manipulator. Both look up the properties through properties(), which
 * throws NoSuchElementException when checkMob rejects the name, before anything is spawned. A mob
 * is counted in SpawnLimit only once it has all its properties.
 */
package emp.HellFire.Cmobs.Command;

import emp.HellFire.Cmobs.CountedError;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.CustomMobs.Constants;
import emp.HellFire.Cmobs.SpawnLimit;
import emp.HellFire.nms.SpawnUtils;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Ageable;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class CommandSpawn {

  /*
   * Spawns the mob saved as fileName with its properties and counts it for its spawn limit.
   */
  public static LivingEntity spawnCMob(Location where, String fileName) throws NoSuchElementException, CountedError {
    String type = (String) properties(fileName).get(Constants.SAV_TYPE);
    LivingEntity entity = (LivingEntity) where.getWorld().spawnEntity(where, SpawnUtils.getEntityType(type));
    try {
      applyProperties(entity, fileName);
    } catch (CountedError e) {
      // A mob whose properties failed is taken out of the world again, so it never exists
      // uncounted.
      entity.remove();
      throw e;
    }
    SpawnLimit.getInstance().addOne(fileName, entity);
    return entity;
  }

  /*
   * Gives an existing entity the saved properties of the mob, without counting it. An unknown
   * potion effect throws error 410, an unknown equipment material 420.
   */
  public static void applyProperties(LivingEntity entity, String fileName) throws CountedError {
    Map<String, Object> mob = properties(fileName);
    // A missing type becomes "null" here and matches none of the branches.
    String type = String.valueOf(mob.get(Constants.SAV_TYPE)).toLowerCase();
    // Zombie is tested before Ageable since it has its own setBaby(boolean); "witherskeleton" only
    // affects a Skeleton.
    if (type.equals("witherskeleton") && entity instanceof Skeleton) {
      ((Skeleton) entity).setSkeletonType(Skeleton.SkeletonType.WITHER);
    } else if (type.startsWith("baby") && entity instanceof Zombie) {
      ((Zombie) entity).setBaby(true);
    } else if (type.startsWith("baby") && entity instanceof Ageable) {
      ((Ageable) entity).setBaby();
    }
    // The size comes before the health, as a slime's size sets its health.
    Object size = mob.get(Constants.SAV_SSIZE);
    // FileReader stores a size only when the file sets slimesize, and it is ignored on anything
    // but a slime.
    if (size instanceof Integer && entity instanceof Slime) {
      ((Slime) entity).setSize((Integer) size);
    }
    Object health = mob.get(Constants.SAV_HEALTH);
    // A health of 0 or below leaves the entity's default health.
    if (health instanceof Integer && (Integer) health > 0) {
      // The maximum is raised first, as Bukkit rejects a health above the current maximum.
      entity.setMaxHealth((Integer) health);
      entity.setHealth((Integer) health);
    }
    Object name = mob.get(Constants.SAV_DISPLAYNAME);
    // An empty display name, the value FileReader stores when none is set, leaves the entity
    // unnamed.
    if (name instanceof String && !((String) name).isEmpty()) {
      entity.setCustomName((String) name);
      entity.setCustomNameVisible(true);
    }
    Object burn = mob.get(Constants.SAV_BURN);
    if (burn instanceof Integer && (Integer) burn > 0) {
      // Seconds to ticks: burn 5 gives 100 fire ticks.
      entity.setFireTicks((Integer) burn * 20);
    }
    Object potions = mob.get(Constants.SAV_POTIONS);
    if (potions instanceof List) {
      for (Object potion : (List<?>) potions) {
        // "NAME:amplifier"
        String[] p = String.valueOf(potion).split(":");
        // An unknown effect name throws 410 part way through, after any earlier effects were
        // already added.
        PotionEffectType effect = PotionEffectType.getByName(p[0]);
        if (effect == null) {
          throw CountedError.createWithId(410);
        }
        // A duration of Integer.MAX_VALUE keeps the effect for good; "SPEED:1" gives amplifier 1,
        // a bare "SPEED" gives 0, and trim allows "SPEED: 1".
        entity.addPotionEffect(new PotionEffect(effect, Integer.MAX_VALUE, p.length > 1 ? Integer.parseInt(p[1].trim()) : 0));
      }
    }
    Object equip = mob.get(Constants.SAV_EQ);
    if (equip instanceof Map) {
      EntityEquipment eq = entity.getEquipment();
      for (Map.Entry<?, ?> slot : ((Map<?, ?>) equip).entrySet()) {
        // Each value is a material name; one that matchMaterial cannot resolve throws 420.
        Material material = Material.matchMaterial(String.valueOf(slot.getValue()));
        if (material == null) {
          throw CountedError.createWithId(420);
        }
        ItemStack item = new ItemStack(material);
        // Slot keys ignore case, so "Helmet" works; a key that names no slot is skipped without
        // error.
        switch (String.valueOf(slot.getKey()).toLowerCase()) {
          case "hand":
            eq.setItemInHand(item);
            break;
          case "helmet":
            eq.setHelmet(item);
            break;
          case "chestplate":
            eq.setChestplate(item);
            break;
          case "leggings":
            eq.setLeggings(item);
            break;
          case "boots":
            eq.setBoots(item);
            break;
        }
      }
    }
  }

  private static Map<String, Object> properties(String fileName) {
    if (!CustomMobs.checkMob(fileName)) {
      throw new NoSuchElementException("No mob " + fileName + " is loaded");
    }
    return CustomMobs.data().getSpecificationProperties(fileName);
  }
}
