/*
 * Handles /cmob by checking, in order, for any argument, for the "update" subcommand, for
 * permission and for a valid value. A valid value is written as Update both to config.yml on disk
 * and to the running setup, so it takes effect without a reload.
 */
package emp.HellFire.Cmobs.Command;

import emp.HellFire.Cmobs.CustomMobs;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/*
 * The executor of /cmob: "/cmob update <true/false>" switches the update check.
 */
public class CommandCmob implements CommandExecutor {

  public static final String PREFIX = ChatColor.GOLD + "[CustomMobs] ";

  @Override
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
    if (args.length == 0) {
      sender.sendMessage(CustomMobs.NOT_ENOUGH_ARGUMENTS);
    } else if (!args[0].equalsIgnoreCase("update")) {
      sender.sendMessage(CustomMobs.NO_SUCH_COMMAND);
    } else if (!(sender.hasPermission("custommobs.cmob.update") || sender.hasPermission("custommobs.*") || sender.isOp())) {
      sender.sendMessage(PREFIX + ChatColor.DARK_RED + "No Permission.");
      sender.sendMessage(PREFIX + ChatColor.DARK_RED + "Permission Required: 'custommobs.cmob.update'");
    } else if (args.length == 2 && (args[1].equals("true") || args[1].equals("false"))) {
      boolean update = args[1].equals("true");
      // The file is loaded fresh so its other keys are kept when it is saved back.
      YamlConfiguration config = YamlConfiguration.loadConfiguration(
          new File(CustomMobs.getCustomMobs().getDataFolder(), "config.yml"));
      config.set("Update", update);
      CustomMobs.saveCfg(config, "config.yml");
      CustomMobs.data().setup().setUpdate(update);
      sender.sendMessage(PREFIX + ChatColor.GREEN + "The update check is now " + (update ? "enabled." : "disabled."));
    } else {
      sender.sendMessage(PREFIX + ChatColor.DARK_RED + "Usage: /cmob update <true/false>");
    }
    // Returning true stops Bukkit from also printing the command's usage from plugin.yml.
    return true;
  }
}
