// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends LivingEntity, CommandSender {
}
