/*
 * Gives the public API one way into plugin internals. It looks up saved mobs and builds session
 * copies from their stored properties, creates or loads file-backed mobs, and hands out file,
 * session and spawn-config editors that wrap a given mob. Construction requires the main plugin to
 * be initialized. The instance field is filled when the class initializes, so that check runs on
 * the class's first use.
 */
package emp.HellFire.Cmobs.apihandle;

import emp.HellFire.Cmobs.CountedError;
import emp.HellFire.Cmobs.CustomMobs;
import emp.HellFire.Cmobs.EntityTypeEnum;
import emp.HellFire.Cmobs.MobFactory;
import emp.HellFire.Cmobs.api.CustomMob;
import emp.HellFire.Cmobs.api.FileCustomMob;
import emp.HellFire.Cmobs.api.SessionCustomMob;
import emp.HellFire.Cmobs.api.config.SpawnConfigEditor;
import emp.HellFire.Cmobs.api.edit.FileEditor;
import emp.HellFire.Cmobs.api.edit.SessionEditor;
import emp.HellFire.Cmobs.apihandle.config.MobSpawnConfigEditor;
import emp.HellFire.Cmobs.apihandle.edit.MobFileEditor;
import emp.HellFire.Cmobs.apihandle.edit.SessionMobEditor;
import emp.HellFire.nms.SpawnUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;

public class CustomMobsAPIMirror{

	private static CustomMobsAPIMirror instance = new CustomMobsAPIMirror();

	public static CustomMobsAPIMirror getInstance(){
		if (instance != null){
			return instance;
		} else{
			instance = new CustomMobsAPIMirror();
			return instance;
		}
	}

	private CustomMobsAPIMirror(){
		// Refuses to build the gateway before the plugin instance exists.
		if (CustomMobs.getCustomMobs() == null){
			throw new RuntimeException("Could not create mirror without plugin being initialized!");
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public SessionCustomMob getCustomMob(String mobName) throws CountedError{
		// Unknown names fail with counted error 16673 before any property map is read.
		if (!CustomMobs.data().isMobSaved(mobName)){
			throw CountedError.createWithId(16673);
		}
		// Each property is pulled by key and cast to its expected type; TYPE is stored as a string
		// and turned into an entity type through SpawnUtils.
		Map<String,Object> mobData = CustomMobs.data().getSpecificationProperties(mobName);
		return new SessionCmob((Integer)mobData.get("BURN"),(Map)mobData.get("DROPS"),(Map<String,Object>)mobData.get("EQUIP"),(Integer)mobData.get("HEALTH"),
				(String)mobData.get("DISPLN"),(List<String>)mobData.get("POTIONS"),SpawnUtils.getEntityType((String)mobData.get("TYPE")),mobName,(Integer)mobData.get("EXP"),
				(String)mobData.get("COMMAND"));
	}

	public FileCustomMob createNewCustomMob(EntityType entityType, String mobName) throws IOException{
		// The Bukkit type's name is mapped through EntityTypeEnum before saving; a nonzero result
		// from saveNewMob means the mob was not created, and null is returned.
		int result = MobFactory.saveNewMob(EntityTypeEnum.fromName(entityType.getName()).getName(), mobName);
		if (result != 0){
			return null;
		} else{
			return new FileCmob(mobName);
		}
	}

	public FileCustomMob loadCustomMob(String mobName) throws IOException{
		// No existence check happens here, unlike getCustomMob; the declared IOException can only
		// come from the FileCmob constructor.
		return new FileCmob(mobName);
	}

	public FileEditor createFileEditorFor(CustomMob mob){
		return new MobFileEditor(mob);
	}
	
	public SessionEditor createSessionEditorFor(SessionCustomMob mob){
		return new SessionMobEditor(mob);
	}
	
	/**
	 * Each call builds a fresh editor, which reads the current spawn config when it is
	 * constructed.
	 */
	public SpawnConfigEditor getSpawnConfigEditor(CustomMob mob){
		return new MobSpawnConfigEditor(mob);
	}
}
