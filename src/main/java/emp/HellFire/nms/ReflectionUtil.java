package emp.HellFire.nms;

import org.bukkit.Bukkit;

public class ReflectionUtil {

    // The last segment of the server class's package, such as "v1_7_R4".
    public static String getNMSVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        // Without a dot, lastIndexOf gives -1 and the whole name is returned.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
