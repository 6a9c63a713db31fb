/*
 * Models one track segment, straight or curved, and maps a position along it to world coordinates
 * and a heading. A nonzero angle makes it an arc 500 long around refX, refY. A zero angle makes it
 * a 500-long straight, with refX and refY holding the cosine and sine of the heading. Child pieces
 * join a scene group after the section and leave it before the section.
 */
package unnamed;

import javax.microedition.m3g.Group;

public final class TrackSection extends TrackPiece {
	public TrackPiece[] segments = null;
	public float angle = 0.0f;
	private float angleStep = 0.0f;
	private float baseHeading =0.0f;
	private float arcRadius = 0.0f;
	private float refX;
	private float refY;
	private float leftStart;
	private float rightStart;
	private float leftEnd;
	private float rightEnd;
	
	private static boolean flag;
	
	public TrackSection(TrackMarker trackMarker, float x, float y, float z, float heading, float halfTurn, TrackPiece[] pieces, float[] entryPoint,float[] edges ){
		super(trackMarker, x, y, z, heading, 0.0f);
		segments = pieces;
		angle = halfTurn;
		angleStep = angle * 0.017453292f;
		baseHeading = direction * 0.017453292f;
		
		if (angle != 0.0f){
			// angle is the half-turn in degrees and angleStep is that angle in radians. A radius
			// of 250 / angleStep makes each half of the arc 250 long; for example, 45 degrees
			// gives about 318.3.
			arcRadius = 250.0f / angleStep;
			refX = x + arcRadius * (float)Math.sin(baseHeading);
			refY = y - arcRadius * (float)Math.cos(baseHeading);
		}
		else {
			refX = (float)Math.cos(baseHeading);
			refY = (float)Math.sin(baseHeading);
		}
		// All four bounds come from edges, so it needs at least four entries.
		leftStart = edges[0];
		rightStart = edges[1];
		leftEnd = edges[2];
		rightEnd = edges[3];
	}
	
	public final void addToGroup(Group group) {
		super.addToGroup(group);
		for (int i = 0; i < segments.length; i++){
			segments[i].addToGroup(group);
		}
	}

	public final void removeFromGroup(){
		//First remove the pieces
		for (int i = 0; i < segments.length; i++){
			segments[i].removeFromGroup();
		}
		//Then the section itself
		super.removeFromGroup();
	}
	
	public final float computePosition(float fraction, float lateral, float[] position){
	
		// fraction 0..1 maps to -1..1, so fraction 0.5 lands on the middle of the segment. Each
		// lateral unit moves the point 30 to the side.
		float t = fraction * 2.0f - 1.0f;//(-1,1)
		float headingVal = direction + 180.0f;
		
		if (angle != 0.0f){
			float alpha = baseHeading + t * angleStep;
			float laneRadius = arcRadius + lateral * 30.0f;
		
			headingVal += t * angle;
			position[0] = refX - laneRadius * (float)Math.sin(alpha);
			position[1] = refY + laneRadius * (float)Math.cos(alpha);
		}
		else {
			float along = t * 250.0f;
			lateral *= 30.0f;
			
			position[0] = x - along * refX - lateral * refY;
			position[1] = y - along * refY + lateral * refX;
		}
		position[2] = z;
		
		return headingVal;
	}
	
	public final float leftEdgeAt(float factor){
		return leftStart + factor * (leftEnd - leftStart);
	}
	
	public final float rightEdgeAt(float factor){
		return rightStart + factor * (rightEnd - rightStart);
	}
	
	public final float sideForce(float lateral, float speed) {
		float force = 0.0f;
		if (arcRadius != 0.0f){
			float scaledSpeed = speed * 250.0f*2.0f;
			// Speed is scaled by 500 and squared, then divided by 30 times the lane radius, where
			// each lateral unit shifts the radius by 30. Straights return 0.
			force = scaledSpeed * scaledSpeed / (30.0f * (arcRadius - lateral * 30.0f));
		}
		return force;
	}
	
	public final float sampleCurve(float grip, float topSpeed) {
		float scale = 1.0f;
		if (angleStep != 0.0f){
			// Corner speed is sqrt(grip * |radius| * 30), scaled by 1/500 and divided by topSpeed.
			// The ratio is capped at 1, and straights return 1.
			float cornerSpeed = (float)Math.sqrt(grip * Math.abs(arcRadius) * 30.0f);
			scale = cornerSpeed/500.0f / topSpeed;
			
			if (scale > 1.0f){
				scale = 1.0f;
			}
		}
		
		return scale;
	}
	
	public static final void toggleFlag(){
		flag = !flag;
	}


}
