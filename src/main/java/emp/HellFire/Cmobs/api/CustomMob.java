package emp.HellFire.Cmobs.api;

/**
 * A mob is identified only by its file name.
 */
public interface CustomMob{
	/**
	 * The mob's file name: the key of its loaded properties and spawn settings.
	 */
	public String getFileName();
}
