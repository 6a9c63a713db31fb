package unnamed;

import javax.microedition.m3g.Group;

/**
 * A track piece placed at a checkpoint: addToGroup shows its marker's model there, update takes
 * it out of the scene again.
 */
public class TrackCamera extends Checkpoint {
	private TrackMarker marker;

	public TrackCamera(TrackMarker marker, float x, float y, float z, float direction, float radius) {
		this.marker = marker;
		this.x = x;
		this.y = y;
		this.z = z;
		this.direction = direction;
		this.radius = radius;
	}

	public void addToGroup(Group group) {
		marker.placeIn(group, this);
	}

	public void update() {
		marker.removeFromParent();
	}
}
