// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    Object get(String path);
    void set(String path, Object value);
    boolean contains(String path);
    int getInt(String path);
    double getDouble(String path);
    boolean getBoolean(String path);
    String getString(String path);
    List<String> getStringList(String path);
    List<?> getList(String path);
    Set<String> getKeys(boolean deep);
    Map<String, Object> getValues(boolean deep);
    ConfigurationSection getConfigurationSection(String path);
    ConfigurationSection createSection(String path);
}
