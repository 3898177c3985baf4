/*
 * Editor bound to one mob, narrowed to the session kind.
 */
package emp.HellFire.Cmobs.api.edit;

import emp.HellFire.Cmobs.api.SessionCustomMob;

public interface SessionEditor{
	public SessionCustomMob getAssociatedMob();
}
