// Stand-in for the Bukkit API: only the members the plug-in calls.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;

/** Calls the registered @EventHandler methods of one event type. */
public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public HandlerList() { ALL.add(this); }

    public void register(Plugin plugin, Listener listener, Method method) { handlers.add(new Object[]{plugin, listener, method}); }

    public static void unregisterAll(Plugin plugin) {
        for (HandlerList list : ALL) {
            List<Object[]> gone = new ArrayList<>();
            for (Object[] h : list.handlers) {
                if (h[0] == plugin) gone.add(h);
            }
            list.handlers.removeAll(gone);
        }
    }

    public void call(Event event) {
        // Handlers run in registration order; Bukkit orders them by EventPriority and honours
        // ignoreCancelled.
        for (Object[] h : handlers) {
            try {
                ((Method) h[2]).invoke(h[1], event);
            } catch (Exception e) {
                System.out.println("Could not pass " + event.getClass().getSimpleName() + " to " + ((Plugin) h[0]).getName());
                e.printStackTrace();
            }
        }
    }
}
