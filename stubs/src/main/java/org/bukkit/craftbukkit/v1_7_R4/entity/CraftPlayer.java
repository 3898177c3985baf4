// Stand-in for the CraftBukkit v1_7_R4 server: only what the plug-in needs to run.
package org.bukkit.craftbukkit.v1_7_R4.entity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.server.v1_7_R4.Entity;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_7_R4.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

/** The one online player; the messages it gets are printed and kept. */
public class CraftPlayer extends CraftLivingEntity implements Player {
    public final List<String> messages = new CopyOnWriteArrayList<>();
    private final String name;
    private boolean op = true;

    public CraftPlayer(String name, Location loc) {
        super(new Entity(((CraftWorld) loc.getWorld()).getHandle(), EntityType.PLAYER));
        this.name = name;
        teleport(loc);
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + ChatColor.stripColor(message));
    }

    /**
     * Every permission follows op here, unlike Bukkit's per-permission checks.
     */
    public boolean hasPermission(String permission) { return op; }
    public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
}
