package emp.HellFire.Cmobs;

import emp.HellFire.Cmobs.Command.CommandCmob;
import emp.HellFire.Cmobs.ConfigCommand.ConfigCommand;

/*
 * Hands the commands of plugin.yml to their executors.
 */
public class CommandFactory {

  /**
   * Both names must be declared in plugin.yml. getCommand returns null otherwise, and this throws.
   */
  public static void registerCommands(CustomMobs plugin) {
    plugin.getCommand("cmob").setExecutor(new CommandCmob());
    plugin.getCommand("cconfig").setExecutor(new ConfigCommand());
  }
}
