package game;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import com.telrivia.fullscreen.game.GAMECANVAS;

import unnamed.BaseScreen;
import unnamed.GameMidlet;
import unnamed.MainMenuScreen;
import unnamed.SoundPromptScreen;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's headless mode, with the Motorola device
 * descriptor and an in-memory record store, and drives it with the phone's key codes.
 */
public final class GameHarness {
	public static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, SELECT = -20, LEFT_SOFT = -21,
			RIGHT_SOFT = -22;

	private GameHarness() {
	}

	public static GameApplication start(String jad) {
		if (GameMidlet.current == null) {
			Headless.main(new String[] { "--appclassloader", "system", "--device", "motorola/device.xml",
					"game.GameApplication", "--propertiesjad", jad });
			waitFor(SoundPromptScreen.class);
		}
		return GameApplication.getInstance();
	}

	/** Starts the game, answers the sound prompt and skips the logos to the main menu. */
	public static MainMenuScreen startToMenu(boolean sounds) {
		start("emulator/game.jad");
		press(sounds ? LEFT_SOFT : RIGHT_SOFT);
		sleep(300);
		press(SELECT);
		return (MainMenuScreen) waitFor(MainMenuScreen.class);
	}

	public static void press(int code) {
		GAMECANVAS canvas = (GAMECANVAS) Display.getDisplay(GameMidlet.current).getCurrent();
		canvas.keyPressed(code);
		canvas.keyReleased(code);
		sleep(60);
	}

	public static BaseScreen find(Class type) {
		Vector entities = GameMidlet.current.entities;
		Object canvas = Display.getDisplay(GameMidlet.current).getCurrent();
		if (canvas == null) {
			return null;
		}
		synchronized (canvas) {
			for (int i = entities.size() - 1; i >= 0; i--) {
				BaseScreen screen = (BaseScreen) entities.elementAt(i);
				if (type.isInstance(screen) && !screen.dirty) {
					return screen;
				}
			}
		}
		return null;
	}

	public static BaseScreen waitFor(Class type) {
		for (int i = 0; i < 400; i++) {
			BaseScreen screen = GameMidlet.current == null ? null : find(type);
			if (screen != null) {
				return screen;
			}
			sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " came up");
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the game with a saved rider, the given funds and bike value (GameSettings bike flags), then Start game opens the garage. */
	public static unnamed.GarageScreen startInGarage(int funds, int bikeFlags) {
		startToMenu(false);
		unnamed.GameSettings.setPlayerCharacter(0);
		unnamed.GameSettings.setFunds(funds);
		unnamed.GameSettings.setBikeFlags(bikeFlags);
		press(SELECT);
		return (unnamed.GarageScreen) waitFor(unnamed.GarageScreen.class);
	}

	/** A field the game keeps private (such as GameScene's HUD), read by reflection. */
	public static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** From the garage: Race, the first town, challenge 0..3, CONTINUE on its level map, NO to any bet; returns the race at GO. */
	public static unnamed.GameScene garageToRace(int challenge) throws Exception {
		press(SELECT);
		waitFor(unnamed.TownSelectMenu.class);
		press(SELECT);
		waitFor(unnamed.ChallengeSelectMenu.class);
		for (int i = 0; i < challenge; i++) {
			press(DOWN);
		}
		press(SELECT);
		for (int i = 0; waitFor(unnamed.LevelMapScreen.class) instanceof unnamed.TrackLoader; i++) {
			if (i > 400) {
				throw new AssertionError("the track did not load");
			}
			sleep(50);
		}
		press(SELECT); // CONTINUE on the level map
		if (waitFor(unnamed.MessageDialog.class) instanceof unnamed.BettingMenu) {
			press(RIGHT); // NO
		}
		press(SELECT);
		unnamed.GameScene race = (unnamed.GameScene) waitFor(unnamed.GameScene.class);
		while (((unnamed.RaceHud) field(race, "hud")).raceStartOffset < 0) {
			sleep(50);
		}
		return race;
	}

	/** From the pause menu: Forfeit race, up to its confirmation. */
	public static void forfeit() {
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT); // Forfeit race
		waitFor(unnamed.ForfeitDialog.class);
	}

	/** The lateral position (in road half-widths) of the target on a section of a hit-the-targets track. */
	public static float targetLateral(unnamed.RaceTrack track, int section) {
		unnamed.Checkpoint target = track.getTargets(section)[0];
		float[] centre = new float[4], side = new float[4];
		track.sampleSection(section + 0.5f, 0f, centre);
		track.sampleSection(section + 0.5f, 1f, side);
		float dx = side[0] - centre[0], dy = side[1] - centre[1];
		return ((target.x - centre[0]) * dx + (target.y - centre[1]) * dy) / (dx * dx + dy * dy);
	}
}
