// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private final Material type;

    public ItemStack(Material type) { this.type = type; }

    public Material getType() { return type; }
}
