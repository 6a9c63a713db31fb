/*
 * Runs one race on the loaded track. The constructor takes the track and HUD from TrackLoader,
 * resets the race and picks a ground image. init lays out the HUD and derives the background
 * scroll scale from the camera. Each animate call waits for the start music, then turns the clock
 * into race time and drives updateCamera and the HUD. updateCamera ticks the standings, moves the
 * camera, turns the heading change into horizontal scroll and advances the track, and paintOverlay
 * draws the scrolling scenery, the 3D world and the HUD in that order. loadBackgrounds must run
 * before any scene is built, since selectBackground reads its images.
 */
package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Graphics3D;

public final class GameScene extends BikeMenuScreen {
	private Car playerCar;
	private PositionBar standings;
	private CameraRig cameraRig;
	private RaceHud hud;
	private boolean ready;
	public RaceTrack track;
	/**
	 * Top of the 3D view; init sets it to screenHeight - screenWidth, so the square view fills the
	 * bottom of the screen.
	 */
	private int viewTop;
	private float scale;
	/**
	 * Camera angle from the previous updateCamera call, kept to get the per-frame change.
	 */
	private float lastAngle;
	private static Image gradientStrip;
	private static Image groundTile;
	private static int gradientHeight;
	private static int groundY;
	private int bgColor;	
	/**
	 * Accumulated horizontal offset of the ground tile in pixels; it is never wrapped here and may
	 * be negative, and paintScenery reduces it modulo the tile width.
	 */
	private float scroll; 
	private static Image[] backgrounds = new Image[4];
	/**
	 * 0 means the race clock has not started; otherwise it is the animate time at which race time
	 * is zero.
	 */
	private int startTime;
	/**
	 * Maps track.variant to one of the four images in backgrounds.
	 */
	private final static int[] tileIndices = {
		0, 1, 1, 1, 1,
		2, 2, 2, 2, 
		0, 0, 0, 0,
		3, 3, 3, 3,
		0
	};
	

	public GameScene() {
		super(-10);
		Graphics3D.getInstance();
		track = null;
		track = TrackLoader.takeLoadedTrack();
		cameraRig = track.cameraRig;
		playerCar = track.playerCar;
		standings = track.standings;		
		setDrawFlags(false, false);
		hud = TrackLoader.takeHud();
		restartRace();
		selectBackground();
	}

	public final void init(GameMidlet midlets) {
		super.init(midlets);
		// On a 240 x 320 screen this leaves an 80 pixel band above the square view.
		int topHudHeight = Tables.screenHeight - Tables.screenWidth;
		viewTop = topHudHeight;
		hud.layout(0, 0, Tables.screenWidth, Tables.screenHeight, viewTop);
		float[] projection = new float[4];
		track.world.getActiveCamera().getProjection(projection);
		// For a perspective camera these are field of view and aspect, so horizontalFov is the horizontal view
		// in degrees; scale is pixels per degree, negative so the background moves against the
		// turn, e.g. 240 / (60 * 1) gives -4.
		float horizontalFov = projection[0] * projection[1];
		scale = -Tables.screenWidth / horizontalFov;
	}

	public final void reset() {
		track.detachScene();		
		super.reset();
	}

	public final ActionHandler createController() {
		KeyMap controller;
		(controller = new KeyMap()).activeKeyMap = GameSettings.getKeyTable();
		return controller;
	}

	public final void paintOverlay(Graphics graphics) {
		FrameTimer.recordWaypoint(2);
		long elapsed = 0;
		try {
			if(track != null) {
				paintScenery(graphics);
				FrameTimer.recordWaypoint(3);
				// Square viewport, screenWidth wide and high, starting at viewTop.
				renderWorld(track.world, graphics, 0, viewTop, Tables.screenWidth, Tables.screenWidth);
				FrameTimer.recordWaypoint(4);
			}
			hud.paint(graphics);
			FrameTimer.recordWaypoint(5);
		}
		catch(Throwable error) {
		}
		// Any Throwable from drawing is caught above, so this waypoint is still recorded each
		// frame.
		FrameTimer.recordWaypoint(6);
	}

	private void paintScenery(Graphics graphics) {
		// groundTile stays null until selectBackground has run, and then nothing is drawn.
		if(groundTile == null) {
			return;
		}
		graphics.setColor(bgColor);
		graphics.fillRect(0, viewTop, Tables.screenWidth, groundY);
		// The strip from loadBackgrounds is a quarter of the screen wide, so about four copies
		// cover the width.
		for(int i = 0; i < Tables.screenWidth; i += gradientStrip.getWidth()) {
			graphics.drawImage(gradientStrip, i, viewTop + gradientHeight, Graphics.TOP | Graphics.LEFT);
		}
		graphics.setColor(0x747265);
		// Everything below the strip is filled with one flat colour down to the bottom of the
		// screen.
		int yLimit = (viewTop + gradientHeight) + gradientStrip.getHeight();
		graphics.fillRect(0, yLimit, Tables.screenWidth, Tables.screenHeight - yLimit);
		// the ground tile scrolls horizontally and wraps around
		int w = groundTile.getWidth();
		// The cast binds before %, so the remainder of the truncated scroll can be negative: w 100
		// and scroll -30 give -30, corrected to 70.
		int tx = (int)scroll % w;
		if(tx < 0) {
			tx += w;
		}
		int gy = viewTop + groundY;
		int gh = groundTile.getHeight();
		if(tx + Tables.screenWidth <= w) {
			graphics.drawRegion(groundTile, tx, 0, Tables.screenWidth, gh, Sprite.TRANS_NONE, 0, gy, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// Otherwise the tile is drawn in three parts: with w 100, tx 70 and width 240, a 30 px
		// head at x 0, full tiles at 30 and 130, then a 10 px tail at 230.
		int headWidth = w - tx;
		int tileX = headWidth;
		graphics.drawRegion(groundTile, tx, 0, headWidth, gh, Sprite.TRANS_NONE, 0, gy, Graphics.TOP | Graphics.LEFT);
		while(tileX + w < Tables.screenWidth) {
			graphics.drawImage(groundTile, tileX, gy, Graphics.TOP | Graphics.LEFT);
			tileX += w;
		}
		graphics.drawRegion(groundTile, 0, 0, Tables.screenWidth - tileX, gh, Sprite.TRANS_NONE, tileX, gy, Graphics.TOP | Graphics.LEFT);
	}

	public final int animate(int time) {
		FrameTimer.recordWaypoint(0);
		try {		
			if(startTime == 0) {
				// restartRace sets ready, so track 7 is started once per race; animate then polls
				// every 50 until its media time reaches 5000.
				if(ready) {
					GameApplication.playTrack(7);
					ready = false;
				}	
				if(GameSettings.isMusicOn() == true && GameApplication.getInstance().soundManager.getTrack(7).player.getMediaTime() < 5000) {
					return 50;
				}
				// The clock starts 3000 later, so time is negative during the countdown.
				startTime = time + 3000;
			}
			// With startTime 13000, time 10000 becomes -3000.
			time -= startTime;
			updateCamera(time);
			hud.update(time);
		}
		catch(Throwable error) {
		}
		FrameTimer.recordWaypoint(1);
		// Wake-up interval for the next animate call.
		return 50;
	}

	public final boolean handleCommand(int command, int elapsed, Object data) {
		boolean handled = true;
		switch(command) {
		case -8:
			playerCar.onRightInput(false, elapsed);
			break;
		case -7:
			playerCar.onRightInput(true, elapsed);
			break;
		case -6:
			playerCar.onLeftInput(false, elapsed);
			break;
		case -5:
			playerCar.onLeftInput(true, elapsed);
			break;
		case -4:
		case 9940:
		case 9941:
			// These commands are consumed without any action.
			break;
		case -1:
			// Gear changes are ignored while elapsed is 3000 or less; the sound plays only when
			// the car is not already in the top or first gear, but the shift is still requested.
			if(elapsed > 3000) {
				if(playerCar.getGear() != Car.gearRatios.length) {
					GameApplication.playTrack(5);
				}
				playerCar.shiftUp();
			}
			break;
		case -3:
			if(elapsed > 3000) {
				if(playerCar.getGear() != 1) {
					GameApplication.playTrack(6);
				}
				playerCar.shiftDown();
			}
			break;
		case 300300:
			playerCar.requestJump();
			break;
		case 9902:
			Navigator.replaceScreen(9903);
			break;
		// Unknown commands return false so they are left for other handlers.
		default:
			handled = false;
		}
		return handled;
	}

	public final void updateCamera(int v) {
		if(track.world != null) {
			int t = v;
			// Early values are mapped so the standings still advance: -3000 gives 0, 59 gives 61.
			if(v < 60) {
				t = (v + 3000) / 50;
			}
			standings.tick(t);
			float[] pose = playerCar.pose;
			float heading = playerCar.heading;
			float targetAngle = cameraRig.updateCamera(pose, playerCar.getTopSpeedRatio(), heading, playerCar.yawRate, v);			
			// The difference is wrapped into [-180, 180]: from 170 to -170 gives -340, corrected
			// to 20, so crossing the seam scrolls 20 degrees instead of 340; with a scale of -4
			// that is -80 pixels.
			float diff = targetAngle - lastAngle;
			if(diff > 180.0f) {
				diff -= 360.0f;
			}
			else if(diff < -180.0f) {
				diff += 360.0f;
			}
			scroll += (diff * scale);
			lastAngle = targetAngle;
			// The track is updated at a point slightly behind the player's offset.
			track.update(playerCar.trackOffset - 0.05f);
		}
	}

	public final void restartRace() {
		// Zero startTime and ready true make animate replay the start music and run the countdown
		// again.
		startTime = 0;
		ready = true;
		track.reset();
		cameraRig.resetSmoothing();
		hud.attach(this, track);
		// viewTop is still 0 when called from the constructor; init lays the HUD out again.
		hud.layout(0, 0, Tables.screenWidth, Tables.screenHeight, viewTop);
		FrameTimer.toggleRecording(true);
	}

	public final void setHudRunning(boolean running) {
		hud.running = running;
	}
	
	/**
	 * Static, so the images are shared by every scene and loaded once; it must run before the
	 * constructor calls selectBackground.
	 */
	public final static void loadBackgrounds() throws IOException {
		Image strip = ResourceLoader.loadImage("/background_gradient.png");
		gradientHeight = Tables.scale(32); 
		backgrounds[0] = ResourceLoader.loadImage("/background.png");
		backgrounds[0].getWidth();
		backgrounds[1] = ResourceLoader.loadImage("/background2.png");
		backgrounds[2] = ResourceLoader.loadImage("/background3.png");
		backgrounds[3] = ResourceLoader.loadImage("/background4.png");
		// (width + 3) / 4 rounds up, e.g. 240 gives 60; the source strip is tiled across this
		// image.
		gradientStrip = Image.createImage((Tables.screenWidth + 3) / 4, strip.getHeight());
		Graphics graphics = gradientStrip.getGraphics();
		int x = 0;
		while(x < gradientStrip.getWidth()) {
			graphics.drawImage(strip, x, 0, Graphics.LEFT | Graphics.TOP);
			x += strip.getWidth();
		}
	}
	
	private void selectBackground() {
		// track.variant must be 0 to 17 to index tileIndices.
		groundTile = backgrounds[tileIndices[track.variant]];
		// The tile is drawn at viewTop + groundY, so its bottom meets the top of the gradient
		// strip; the sky fill above it is groundY high.
		groundY = gradientHeight - groundTile.getHeight();
		int[] pixel = new int[4];
		// The top-centre pixel of the tile becomes the sky colour, so the fill matches the tile's
		// upper edge.
		groundTile.getRGB(pixel, 0, 1, groundTile.getWidth() / 2, 0, 1, 1);
		bgColor = pixel[0];
		RaceHud.setBackgroundColor(bgColor);
	}

	/**
	 * Darkens the sky colour by tint / 256 per channel: tint 64 gives gain 192, turning 0x808080
	 * into 0x606060; the masks stop one channel's product from spilling into the next, and tint 0
	 * leaves the colour unchanged.
	 */
	public final void setTint(int tint) {
		track.cameraRig.setFadeAlpha(tint);
		int baseColor = bgColor;
		if(tint != 0) {
			int gain = 256 - tint;
			int r, g, b;
			r = ((baseColor & 0xff0000) * gain >> 8) & 0xff0000;
			g = ((baseColor & 0x00ff00) * gain >> 8) & 0x00ff00;
			b = ((baseColor & 0x0000ff) * gain >> 8) & 0x0000ff;
			baseColor = r | g | b;
		}
		RaceHud.setBackgroundColor(baseColor);
	}
}
