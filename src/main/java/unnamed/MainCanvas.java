package unnamed;

import com.telrivia.fullscreen.game.GAMECANVAS;

import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends GAMECANVAS {

	private Graphics graphics;
	public int canvasWidth;
	public int canvasHeight;
	public GameMidlet midlet;

	public MainCanvas() {
		super(false);
	}

	/**
	 * Painting is skipped while the canvas is hidden. midlet must be set before this is
	 * called. The frame is handed over with repaint, which does not wait: this runs under the
	 * canvas lock, and a flush that waits for the event thread would deadlock with a key event
	 * waiting for that lock.
	 */
	public final void render() {
		if (!isShown()) {
			return;
		}
		midlet.paint(graphics);
		repaint();
	}

	public final synchronized void KEYPRESSED(int keyCode) {
		midlet.keyPressed(keyCode);
	}

	public final synchronized void KEYRELEASED(int keyCode) {
		midlet.keyReleased(keyCode);
	}

	public final synchronized void KEYREPEATED(int keyCode) {
	}

	public final synchronized void pointerPressed(int x, int y) {
		midlet.pointerPressed(x, y);
	}

	public final synchronized void pointerDragged(int x, int y) {
		midlet.pointerDragged(x, y);
	}

	public final synchronized void pointerReleased(int x, int y) {
		midlet.pointerReleased(x, y);
	}

	/**
	 * Blocks until sizeChanged supplies graphics and calls notify. If interrupted, the trace is
	 * printed and graphics may still be null.
	 */
	public final synchronized void awaitGraphics() {
		try {
			if (graphics == null) {
				wait(0);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Graphics is fetched again on every size change, with the clip set to the whole canvas.
	 */
	public final synchronized void sizeChanged(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		graphics = getGraphics();
		graphics.setClip(0, 0, width, height);
		notify();
	}

	public final void showNotify() {
		int width = getWidth();
		int height = getHeight();

		// Reports a size change itself whenever the dimensions differ from the last ones seen.
		if ((canvasWidth != width) || (canvasHeight != height)) {
			sizeChanged(width, height);
		}

		// loopMode bits choose the callbacks: 1 resume, 2 startApp on show, 8 pause and 4
		// notifyPaused on hide, in that order.
		if ((GameMidlet.loopMode & 1) != 0) {
			midlet.resumeRequest();
		}

		if ((GameMidlet.loopMode & 2) != 0) {
			try {
				midlet.startApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void hideNotify() {
		if ((GameMidlet.loopMode & 8) != 0) {
			midlet.pause();
		}

		if ((GameMidlet.loopMode & 4) != 0) {
			midlet.notifyPaused();
		}
	}
	
}
