// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A tree of sections with dotted paths; SnakeYAML reads and writes the files. */
public class YamlConfiguration implements ConfigurationSection {
    private final Map<String, Object> map = new LinkedHashMap<>();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        if (file.exists()) {
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                Object data = new Yaml().load(r);
                if (data instanceof Map) c.fill((Map<?, ?>) data);
            } catch (Exception e) {
                // A broken file is reported on standard output here instead of through Bukkit's
                // logger.
                System.out.println("Cannot load " + file);
                e.printStackTrace();
            }
        }
        return c;
    }

    private void fill(Map<?, ?> data) {
        for (Map.Entry<?, ?> e : data.entrySet()) {
            Object v = e.getValue();
            if (v instanceof Map) {
                YamlConfiguration s = new YamlConfiguration();
                s.fill((Map<?, ?>) v);
                v = s;
            }
            map.put(String.valueOf(e.getKey()), v);
        }
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        DumperOptions o = new DumperOptions();
        o.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.write(file.toPath(), new Yaml(o).dump(values(true)).getBytes(StandardCharsets.UTF_8));
    }

    // The top level only; plain turns sections into maps for saving.
    private Map<String, Object> values(boolean plain) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            out.put(e.getKey(), plain && v instanceof YamlConfiguration ? ((YamlConfiguration) v).values(true) : v);
        }
        return out;
    }

    /**
     * deep is ignored: only top-level keys come back, while Bukkit with deep true also returns
     * nested paths such as a.b.
     */
    public Map<String, Object> getValues(boolean deep) { return values(false); }
    public Set<String> getKeys(boolean deep) { return values(false).keySet(); }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        Object s = map.get(path.substring(0, dot));
        return s instanceof YamlConfiguration ? ((YamlConfiguration) s).get(path.substring(dot + 1)) : null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            if (value == null) map.remove(path); else map.put(path, value);
            return;
        }
        String head = path.substring(0, dot);
        if (!(map.get(head) instanceof YamlConfiguration)) {
            if (value == null) return;
            map.put(head, new YamlConfiguration());
        }
        ((YamlConfiguration) map.get(head)).set(path.substring(dot + 1), value);
    }

    public ConfigurationSection createSection(String path) {
        YamlConfiguration s = new YamlConfiguration();
        set(path, s);
        return s;
    }

    public boolean contains(String path) { return get(path) != null; }

    public ConfigurationSection getConfigurationSection(String path) {
        Object v = get(path);
        return v instanceof ConfigurationSection ? (ConfigurationSection) v : null;
    }

    public int getInt(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String path) {
        Object v = get(path);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    public String getString(String path) {
        Object v = get(path);
        return v == null || v instanceof ConfigurationSection ? null : v.toString();
    }

    public List<?> getList(String path) {
        Object v = get(path);
        return v instanceof List ? (List<?>) v : null;
    }

    /**
     * Every non-null element is turned into text here, while Bukkit keeps only strings and
     * primitive wrappers.
     */
    public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        List<?> l = getList(path);
        if (l != null) {
            for (Object o : l) {
                if (o != null) out.add(o.toString());
            }
        }
        return out;
    }
}
