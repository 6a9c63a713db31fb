/*
 * Shows a 3D bike world in a box above the text panel. init sizes the box, selects the bike and
 * places the box below the menu. animate takes the shorter of the parent's and the world's wake-up
 * intervals, and paintOverlay renders the world, then, when a redraw is pending, a white frame and
 * the parent's text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Panel extends TextPanel {
	private int bikeId;
	public int x;
	public int y;
	public int height;
	public boolean animateWorld = true;
	private static boolean flipped;
	
	
	public Panel(String title, String subtitle, String leftLabel, int leftCommand, String rightLabel, int rightCommand, int bikeId) {
		super(title, subtitle, leftLabel, leftCommand, rightLabel, rightCommand, false);
		this.bikeId = bikeId;
	}

	public void init(GameMidlet midlet) {	
		height = Tables.scale(3840);
		// The text starts two pixels below the box height.
		scrollOffset = height + 2;
		super.init(midlet);
		selectBike(bikeId, Tables.screenWidth, height);
		x = 0; 
		y = menuOffset + 1;
	}

	/**
	 * The world animation can only shorten the wake-up interval from the parent, never lengthen
	 * it; with animateWorld false it is ignored.
	 */
	public final int animate(int time) {
		int limit = super.animate(time);
		if(!animateWorld)
			return limit;
		limit = Math.min(limit, bikeWorld.animate(time));
		return limit;
	}

	public void paintOverlay(Graphics graphics) {
		renderWorld(bikeWorld, graphics, x, y, Tables.screenWidth, height);
		if(needsRedraw) {
			graphics.setColor(0xffffff);
			// The frame is drawn one pixel outside the viewport on every side.
			graphics.drawRect(x - 1, y - 1, Tables.screenWidth + 1, height + 1);
			super.paintOverlay(graphics);
		}
	}
	
	public static void toggleFlipped() {
		flipped = !flipped;
	}
}
