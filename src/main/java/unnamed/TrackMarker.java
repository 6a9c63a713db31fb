/*
 * Manages one marker node in an M3G world. attach takes the node with user ID id + offset out of
 * its group, or clones the template node id and tags the clone with id + offset, then scales it
 * slightly up. placeIn adds it to a group at a checkpoint's position, turned about the z axis, and
 * reattach and removeFromParent move it back to the world or detach it. attach must run first,
 * since node is null until then.
 */
package unnamed;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public final class TrackMarker {
	private int id;
	private int offset;
	private Node node = null;
	private static boolean highlighted;

	public TrackMarker(int templateId, int reserved, int index) {
		id = templateId;
		node = null;
		offset = index;
	}

	public final void attach(World world) {
		node = (Node)world.find(id + offset);
		if(node != null) {
			Group group = (Group)node.getParent();
			group.removeChild(node);
		}	else {
			node = (Node)UiResources.duplicateModel(world.find(id));
			node.setUserID(id + offset);
		}
		node.setScale(1.02f, 1.02f, 1.02f);
	}

	public final void reattach(World world) {
		Group group = (Group)node.getParent();
		if(group != null) {
			group.removeChild(node);
		}
		world.addChild(node);
	}

	public final void placeIn(Group group, Checkpoint checkpoint) {
		// M3G rejects adding a node that already has a parent, so the marker must be detached
		// first.
		group.addChild(node);
		node.setTranslation(checkpoint.x, checkpoint.y, checkpoint.z);
		node.setOrientation(checkpoint.direction, 0.0f, 0.0f, 1.0f);
	}

	public final void removeFromParent() {
		Group group = (Group)node.getParent();
		if(group != null) {
			group.removeChild(node);
		}
	}	
	
	public static final void toggleHighlighted() {
		highlighted = !highlighted;
	}
}
