package unnamed;

/**
 * An object on a track section (scenery, or a target when its radius is above 0).
 */
public final class Hazard extends TrackPiece {
	public Hazard(TrackMarker marker, float x, float y, float z, float direction, float radius) {
		super(marker, x, y, z, direction, radius);
	}
}
