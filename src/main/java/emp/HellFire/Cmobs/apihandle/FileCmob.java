/*
 * Holds only the file name of a FileCustomMob, which is fixed at construction.
 */
package emp.HellFire.Cmobs.apihandle;

import emp.HellFire.Cmobs.api.FileCustomMob;

public class FileCmob implements FileCustomMob{

	private final String fileName;

	public FileCmob(String fileName){
		this.fileName = fileName;
	}

	@Override
	public String getFileName(){
		return fileName;
	}
}
