package game;

import java.util.Vector;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

import com.telrivia.fullscreen.game.GAMECANVAS;

import unnamed.BaseScreen;
import unnamed.GameMidlet;
import unnamed.MainMenuScreen;
import unnamed.SplashScreen3;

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
			waitFor(SplashScreen3.class);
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

	/** Starts the game with a saved rider, the given funds and bike value (GameSettings bonus), then Start game opens the garage. */
	public static unnamed.StartInfoScreen startInGarage(int funds, int bonus) {
		startToMenu(false);
		unnamed.GameSettings.setPreviousSlot(0);
		unnamed.GameSettings.setFunds(funds);
		unnamed.GameSettings.setBonus(bonus);
		press(SELECT);
		return (unnamed.StartInfoScreen) waitFor(unnamed.StartInfoScreen.class);
	}
}
