package emp.HellFire.Cmobs.api;

/**
 * A mob built from the properties loaded in memory.
 */
public interface SessionCustomMob extends CustomMob{
}
