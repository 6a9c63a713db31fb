package unnamed;

/**
 * A point on the track: world position, heading in degrees about Z, and the radius a target
 * counts hits within (0 for a plain section or scenery).
 */
public class Checkpoint {
	public float x, y, z;
	public float direction;
	public float radius;
}
