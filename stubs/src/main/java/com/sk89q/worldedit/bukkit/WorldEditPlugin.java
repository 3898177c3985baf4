// Stand-in for WorldEdit: a plug-in that only needs to be present and enabled.
package com.sk89q.worldedit.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Has no members of its own, unlike WorldEdit's class.
 */
public class WorldEditPlugin extends JavaPlugin {
}
