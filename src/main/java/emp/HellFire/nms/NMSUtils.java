/*
 * Loads a server-internal class by name from the running server's versioned package.
 */
package emp.HellFire.nms;

public class NMSUtils {

    public static Class<?> getNMSClass(String name) throws ClassNotFoundException {
        return Class.forName("net.minecraft.server." + ReflectionUtil.getNMSVersion() + "." + name);
    }
}
