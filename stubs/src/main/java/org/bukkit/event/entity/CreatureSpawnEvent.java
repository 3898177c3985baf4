// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.event.entity;

public class CreatureSpawnEvent {
    public enum SpawnReason { NATURAL, CUSTOM }
}
