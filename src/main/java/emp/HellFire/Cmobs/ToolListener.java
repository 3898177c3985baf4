/*
 * Bukkit listener with no handler methods, so registering it handles no events.
 */
package emp.HellFire.Cmobs;

import org.bukkit.event.Listener;

public class ToolListener implements Listener {
}
