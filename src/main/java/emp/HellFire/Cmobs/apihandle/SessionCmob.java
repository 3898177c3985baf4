package emp.HellFire.Cmobs.apihandle;

import emp.HellFire.Cmobs.api.SessionCustomMob;

import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;

/**
 * Takes the loaded properties as CustomMobsAPIMirror.getCustomMob reads them; only the file name is
 * kept, as nothing reads the others yet.
 */
public class SessionCmob implements SessionCustomMob{

	private final String fileName;

	@SuppressWarnings("rawtypes")
	public SessionCmob(Integer burn, Map drops, Map<String,Object> equip, Integer health, String displayName, List<String> potions,
			EntityType type, String fileName, Integer exp, String command){
		this.fileName = fileName;
	}

	@Override
	public String getFileName(){
		return fileName;
	}
}
