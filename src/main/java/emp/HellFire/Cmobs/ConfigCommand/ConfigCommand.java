/*
 * Routes /cconfig for players: a first argument of "add", in any case, hands the player and all
 * arguments to ConfigCommandAdd. The console gets a refusal, and other input gets a message. It
 * always returns true, so Bukkit never adds its usage text.
 */
package emp.HellFire.Cmobs.ConfigCommand;

import emp.HellFire.Cmobs.CustomMobs;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ConfigCommand implements CommandExecutor {

	public static final String PREFIX = ChatColor.GOLD + "[CustomMobs-Config] ";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage(PREFIX + ChatColor.DARK_RED + "Only players can use this command!");
		}else if(args.length == 0){
			sender.sendMessage(CustomMobs.NOT_ENOUGH_ARGUMENTS);
		}else if(args[0].equalsIgnoreCase("add")){
			ConfigCommandAdd.onCommand((Player) sender, args);
		}else{
			sender.sendMessage(CustomMobs.NO_SUCH_COMMAND);
		}
		return true;
	}
}
