package unnamed;

import javax.microedition.m3g.Group;

/**
 * A track piece placed at a checkpoint: addToGroup shows its marker's model there, removeFromGroup
 * takes it out of the scene again.
 */
public class TrackPiece extends Checkpoint {
	private TrackMarker marker;

	public TrackPiece(TrackMarker marker, float x, float y, float z, float direction, float radius) {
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

	public void removeFromGroup() {
		marker.removeFromParent();
	}
}
