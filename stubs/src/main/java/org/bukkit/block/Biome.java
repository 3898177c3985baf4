// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.block;

public enum Biome {
    OCEAN, PLAINS, DESERT, EXTREME_HILLS, FOREST, TAIGA, SWAMPLAND, RIVER, HELL, SKY, FROZEN_OCEAN, FROZEN_RIVER, ICE_PLAINS,
    MUSHROOM_ISLAND, BEACH, JUNGLE, DEEP_OCEAN, BIRCH_FOREST, ROOFED_FOREST, SAVANNA, MESA
}
