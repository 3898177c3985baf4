// Stand-in for the Minecraft server internals (v1_7_R4): only the names the plug-in reaches by reflection and what the server needs.
package net.minecraft.server.v1_7_R4;

public class WorldData {
    private final String name;

    public WorldData(String name) { this.name = name; }

    public String getName() { return name; }
}
