/*
 * FileEditor that returns exactly the mob given to its constructor, which is fixed once set.
 */
package emp.HellFire.Cmobs.apihandle.edit;

import emp.HellFire.Cmobs.api.CustomMob;
import emp.HellFire.Cmobs.api.edit.FileEditor;

public class MobFileEditor implements FileEditor{

	private final CustomMob reference;

	public MobFileEditor(CustomMob mob){
		reference = mob;
	}

	@Override
	public CustomMob getAssociatedMob(){
		return reference;
	}
}
