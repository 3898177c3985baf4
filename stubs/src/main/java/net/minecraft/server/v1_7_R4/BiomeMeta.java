// Stand-in for the Minecraft server internals (v1_7_R4): only the names the plug-in reaches by reflection and what the server needs.
package net.minecraft.server.v1_7_R4;

public class BiomeMeta {
    public int a;
    public Class<?> b;

    public BiomeMeta(Class<?> b, int weight) {
        this.b = b;
        a = weight;
    }
}
