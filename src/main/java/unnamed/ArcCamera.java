package unnamed;

import javax.microedition.m3g.Group;

public final class ArcCamera extends TrackCamera {
	public TrackCamera[] segments = null;
	public float angle = 0.0f;
	private float angleStep = 0.0f;
	private float baseHeading =0.0f;
	private float radius = 0.0f;
	private float refX;
	private float refY;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	
	private static boolean flag;
	
	public ArcCamera(TrackMarker trackMarker, float distance, float lateral, float pitch, float heading, float elevation, TrackCamera[] planes, float[] entryPoint,float[] exitPoint ){
		super(trackMarker, distance, lateral, pitch, heading, 0.0f);
		segments = planes;
		angle = elevation;
		// 0.017453292 is pi/180, so angleStep and baseHeading are in radians.
		angleStep = angle * 0.017453292f;
		baseHeading = direction * 0.017453292f;
		
		if (angle != 0.0f){
			// An arc of length 250 spanning angleStep radians has this radius. For example, 90
			// degrees gives a step of about 1.5708 and a radius of about 159.2.
			float invStep = 250.0f / angleStep;
			radius = invStep;
			refX = distance + radius * (float)Math.sin(baseHeading);
			refY = lateral - radius * (float)Math.cos(baseHeading);
		}
		else {
			// On a straight segment there is no centre, so refX/refY hold the unit heading vector
			// instead.
			refX = (float)Math.cos(baseHeading);
			refY = (float)Math.sin(baseHeading);
		}
		// All four bounds come from exitPoint, so it needs at least four entries.
		startX = exitPoint[0];
		startY = exitPoint[1];
		endX = exitPoint[2];
		endY = exitPoint[3];
	}
	
	public final void addToGroup(Group w5) {
		super.addToGroup(w5);
		for (int f = 0; f < segments.length; f++){
			segments[f].addToGroup(w5);
		}
	}

	public final void update(){
		//First update the cam segments
		for (int f = 0; f < segments.length; f++){
			segments[f].update();
		}
		//Then update the cam
		super.update();
	}
	
	public final float computePosition(float input, float eccentricity, float[] position){
	
		// Input 0..1 maps to -1..1, so input 0.5 lands on the middle of the segment. Each
		// eccentricity unit moves the point 30 to the side.
		float temf = input * 2.0f - 1.0f;//(-1,1)
		float headingVal = direction + 180.0f;
		
		if (angle != 0.0f){
			float alpha = baseHeading + temf * angleStep;
			float tempNum = radius + eccentricity * 30.0f;
		
			headingVal += temf * angle;
			position[0] = refX - tempNum * (float)Math.sin(alpha);
			position[1] = refY + tempNum * (float)Math.cos(alpha);
		}
		else {
			float tempNum = temf * 250.0f;
			eccentricity *= 30.0f;
			
			position[0] = x - tempNum * refX - eccentricity * refY;
			position[1] = y - tempNum * refY + eccentricity * refX;
		}
		position[2] = z;
		
		return headingVal;
	}
	
	public final float interpolateX(float factor){
		return startX + factor * (endX - startX);
	}
	
	public final float interpolateY(float factor){
		return startY + factor * (endY - startY);
	}
	
	public final float computeLag(float d, float f) {
		float ret = 0.0f;
		if (radius != 0.0f){
			float tempCnst = f * 250.0f*2.0f;
			ret = tempCnst * tempCnst / (30.0f * (radius - d * 30.0f));
		}
		return ret;
	}
	
	public final float computeScale(float f, float frameTime) {
		float temScl = 1.0f;
		if (angleStep != 0.0f){
			float temVal = (float)Math.sqrt(f * Math.abs(radius) * 30.0f);
			temScl = temVal/500.0f / frameTime;
			
			// Capped at 1 so the scale never exceeds its straight-track value.
			if (temScl > 1.0f){
				temScl = 1.0f;
			}
		}
		
		return temScl;
	}
	
	public static final void toggleFlag(){
		flag = !flag;
	}


}
