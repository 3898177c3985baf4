/*
 * SessionEditor that returns exactly the SessionCustomMob given to its constructor, which is fixed
 * once set.
 */
package emp.HellFire.Cmobs.apihandle.edit;

import emp.HellFire.Cmobs.api.SessionCustomMob;
import emp.HellFire.Cmobs.api.edit.SessionEditor;

public class SessionMobEditor implements SessionEditor{

	private final SessionCustomMob reference;

	public SessionMobEditor(SessionCustomMob mob){
		reference = mob;
	}

	@Override
	public SessionCustomMob getAssociatedMob(){
		return reference;
	}
}
