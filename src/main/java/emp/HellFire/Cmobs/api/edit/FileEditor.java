/*
 * Editor bound to one mob, which getAssociatedMob returns.
 */
package emp.HellFire.Cmobs.api.edit;

import emp.HellFire.Cmobs.api.CustomMob;

public interface FileEditor{
	public CustomMob getAssociatedMob();
}
