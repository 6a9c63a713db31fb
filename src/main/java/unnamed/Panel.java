package unnamed;

import javax.microedition.lcdui.Graphics;

public class Panel extends TextPanel {
	private int duration;
	public int x;
	public int y;
	public int height;
	public boolean animated2 = true;
	private static boolean flipped;
	
	
	public Panel(String title, String subtitle, String stripText, int layout, String summary, int flags, int seed) {
		super(title, subtitle, stripText, layout, summary, flags, false);
		duration = seed;
	}

	public void init(GameMidlet midlets) {	
		height = Tables.scale(3840);
		scrollOffset = height + 2;
		super.init(midlets);
		selectBike(duration, Tables.screenWidth, height);
		x = 0; 
		y = menuOffset + 1;
	}

	/**
	 * The world animation can only shorten the wake-up interval from the parent, never lengthen
	 * it; with animated2 false it is ignored.
	 */
	public final int limit(int time) {
		int limit = super.limit(time);
		if(!animated2)
			return limit;
		limit = Math.min(limit, bikeWorld.animate(time));
		return limit;
	}

	public void paintOverlay(Graphics graphics) {
		renderWorld(bikeWorld, graphics, x, y, Tables.screenWidth, height);
		if(needsRedraw) {
			graphics.setColor(0xffffff);
			// drawRect spans width + 1 pixels, so this border sits one pixel outside the viewport
			// on every side.
			graphics.drawRect(x - 1, y - 1, Tables.screenWidth + 1, height + 1);
			super.paintOverlay(graphics);
		}
	}
	
	public static void toggleFlipped() {
		flipped = !flipped;
	}
}
