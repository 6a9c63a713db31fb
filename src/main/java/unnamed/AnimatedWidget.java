/*
 * Text panel that also shows the 3D bike model in a framed box beside its text. The box is sized
 * from the screen height, and its animation advances alongside the panel's own.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedWidget extends TextPanel {
	private int bikeId;
	private static boolean flipped;

	public AnimatedWidget(final String title, final String body,
			final String leftLabel, final int leftCommand, final String rightLabel,
			final int rightCommand, final int bikeId) {
		super(title, body, leftLabel, leftCommand, rightLabel, rightCommand, true);
		this.bikeId = bikeId;
	}

	public final void init(final GameMidlet display ) {
		// Both packed values set only the height share, 36 and 18 percent: on a 304-pixel screen
		// that gives w = 109+1 = 110 and h = 54+1 = 55.
		final int w = ScreenMetrics.scale(4608) + 1;
		final int h = ScreenMetrics.scale(2304) + 1;
		selectBike(this.bikeId, w, h);
		marginY = h + 4;
		marginX = w + 4;
		super.init(display);
	}

	public final void paintOverlay(final Graphics graphics) {
		// The frame is drawn only on a full redraw, but the 3D view is rendered on every call, one
		// pixel inside the frame.
		if (this.needsRedraw) {
			super.paintOverlay(graphics);
			drawFrame(graphics, boxX, boxY, marginX - 4 + 2, marginY - 4 + 2);
		}
		renderWorld(bikeWorld, graphics, boxX + 1, boxY + 1, marginX - 4,
				marginY - 4);
	}

	public final int animate(final int dt) {
		return Math.min(super.animate(dt), bikeWorld.animate(dt));
	}

	public static final void toggle() {
		flipped = !flipped;
	}
}
