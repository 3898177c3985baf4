// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.inventory;

public class EntityEquipment {
    private final ItemStack[] items = new ItemStack[5];

    public ItemStack getItemInHand() { return items[0]; }
    public void setItemInHand(ItemStack item) { items[0] = item; }
    public ItemStack getHelmet() { return items[1]; }
    public void setHelmet(ItemStack item) { items[1] = item; }
    public void setChestplate(ItemStack item) { items[2] = item; }
    public void setLeggings(ItemStack item) { items[3] = item; }
    public void setBoots(ItemStack item) { items[4] = item; }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        for (ItemStack i : items) {
            // Joins the set slots' materials with commas, hand first; Bukkit's equipment has no
            // such text form.
            if (i != null) s.append(s.length() == 0 ? "" : ",").append(i.getType());
        }
        return s.toString();
    }
}
