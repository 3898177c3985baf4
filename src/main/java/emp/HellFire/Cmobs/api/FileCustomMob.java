package emp.HellFire.Cmobs.api;

/**
 * A mob bound to its file Mobs/<file name>.yml.
 */
public interface FileCustomMob extends CustomMob{
}
