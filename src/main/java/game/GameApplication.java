/*
 * MIDlet entry point that builds the canvas and localized strings, records the screen size and
 * queues the first screens as entities. onFirstStart stores the single instance that the static
 * vibrate, playTrack and getInstance helpers read, and showStartScreen creates the SoundManager
 * that playTrack needs. The saved locale lives in a one-record store that saveLocale writes and
 * createStrings reads. nextStage steps a shared counter through thirty static flag toggles on
 * other classes and returns a progress figure.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.AnimatedWidget;
import unnamed.BikeStats;
import unnamed.Car;
import unnamed.EliminatorHud;
import unnamed.KeyPromptPanel;
import unnamed.TargetsHud;
import unnamed.ChallengeSelectMenu;
import unnamed.ContinueDialog;
import unnamed.AiDriver;
import unnamed.TrackSection;
import unnamed.BettingMenu;
import unnamed.CharacterSelectScreen;
import unnamed.DoubleOrQuitsScreen;
import unnamed.FinalResultScreen;
import unnamed.GameMidlet;
import unnamed.GameSettings;
import unnamed.DifficultyMenu;
import unnamed.KeyRemapMenu;
import unnamed.LanguageMenu;
import unnamed.LocalizedStrings;
import unnamed.MainCanvas;
import unnamed.MainMenuScreen;
import unnamed.CameraRig;
import unnamed.OptionsMenu;
import unnamed.PagedMenu;
import unnamed.PauseMenu;
import unnamed.UiResources;
import unnamed.Panel;
import unnamed.PositionBar;
import unnamed.ForfeitDialog;
import unnamed.RetryScreen;
import unnamed.TimeAttackHud;
import unnamed.Navigator;
import unnamed.ScreenMetrics;
import unnamed.SoundManager;
import unnamed.SoundPromptScreen;
import unnamed.TextScrollPanel;
import unnamed.ToggleScreen;
import unnamed.TrackLoader;
import unnamed.TrackMarker;

public class GameApplication extends GameMidlet {
	static {
		GameMidlet.setLoopMode(15);
	}

	/**
	 * Only nextStage changes this and it only counts up, so each case there fires at most once.
	 */
	private static int stepCounter = 0;
	private static GameApplication instance = null;
	
	public final MainCanvas createCanvas() {
		return UiResources.createCanvas();
	}

	/**
	 * Locale precedence is the saved "UserLocale" record, then the Force-Locale application
	 * property, then the device locale. A missing store leaves locale null and falls through.
	 */
	public final LocalizedStrings createStrings() throws ClassNotFoundException {
		String locale = null;
		try {
			RecordStore rs = RecordStore.openRecordStore("UserLocale", false);
			// Only record 1 is read, and saveLocale recreates the store so that its single record
			// gets that ID. With no store, openRecordStore with false throws and locale stays
			// null.
			locale = new String(rs.getRecord(1));
			rs.closeRecordStore();
		} catch (RecordStoreException _ex) {
		}
		if (locale == null)
			locale = getAppProperty("Force-Locale");
		if (locale == null)
			locale = System.getProperty("microedition.locale");

		return new LocalizedStrings("strings", locale);
	}

	/**
	 * Deleting first discards any earlier record, so the next add in the fresh store becomes
	 * record 1. A null locale just removes the saved choice, and createStrings then falls back to
	 * the property or the device locale. All store errors are swallowed.
	 */
	public static final void saveLocale(final String locale) {
		try {
			RecordStore.deleteRecordStore("UserLocale");
		} catch (final RecordStoreException e) {
		}
		if (locale != null) {
			try {
				final RecordStore rs = RecordStore.openRecordStore("UserLocale",
						true);
				final byte[] bytes = locale.getBytes();
				rs.addRecord(bytes, 0, bytes.length);
				rs.closeRecordStore();
			} catch (RecordStoreException _ex) {
			}
		}
	}

	public final void init() {
		// ScreenMetrics.scale weights by these values, so they are set before the first screen is
		// added.
		ScreenMetrics.screenWidth = getScreenWidth();
		ScreenMetrics.screenHeight = getScreenHeight();

		addEntity(new SoundPromptScreen());
	}

	private static Random random = new Random();
	public static final Graphics3D graphics3D = Graphics3D.getInstance();

	/**
	 * instance must be set before vibrate, playTrack or getInstance is used.
	 */
	public final void onFirstStart() {
		instance = this;
		// A case-insensitive Yes, True or On turns on Car.crashEnabled, which lets Car.requestJump
		// trigger a crash; any other value or a missing property leaves it off.
		final String forceCrash = getAppProperty("Force-Crash");
		if (forceCrash != null) {
			if (forceCrash.equalsIgnoreCase("Yes")
					|| forceCrash.equalsIgnoreCase("True")
					|| forceCrash.equalsIgnoreCase("On")) {
				Car.crashEnabled = true;
			}
		}
	}

	public final void onResume() {
		Navigator.showOverlay();
	}

	public SoundManager soundManager;

	public final void showStartScreen() {
		soundManager = new SoundManager();
		addEntity(soundManager);
	}

	public static final void vibrate(final int duration) {
		// Vibrates only while GameSettings.isVibrationOn() is true.
		if (GameSettings.isVibrationOn()) {
			Display.getDisplay(instance).vibrate(duration);
		}
	}

	public static final int nextRandom() {
		return random.nextInt();
	}

	public static final GameApplication getInstance() {
		return instance;
	}

	/**
	 * Needs showStartScreen to have run first; before that soundManager is null.
	 */
	public static final void playTrack(final int track) {
		instance.soundManager.playTrack(track);
	}

	/**
	 * Each call raises stepCounter, toggles one class's flag for counts 1 to 30, then returns 35 +
	 * stepCounter*64/30 in integer arithmetic. Call 1 gives 37, call 15 gives 67 and call 30 gives
	 * 99. From call 31 on, nothing is toggled and 100 is returned.
	 */
	public static final int nextStage() {
		stepCounter++;
		System.currentTimeMillis();
		switch (stepCounter) {
		case 1:
			MainMenuScreen.toggleFlag();
			break;
		case 2:
			CharacterSelectScreen.toggleFlag();
			break;
		case 3:
			DifficultyMenu.toggleDifficultyFlag();
			break;
		case 4:
			Panel.toggleFlipped();
			break;
		case 5:
			OptionsMenu.toggleFlag();
			break;
		case 6:
			LanguageMenu.toggle();
			break;
		case 7:
			PauseMenu.toggleHidden();
			break;
		case 8:
			KeyRemapMenu.toggleRemapping();
			break;
		case 9:
			KeyPromptPanel.toggleHints();
			break;
		case 10:
			AnimatedWidget.toggle();
			break;
		case 11:
			ChallengeSelectMenu.toggleShowAll();
			break;
		case 12:
			TimeAttackHud.toggleFlag();
			break;
		case 13:
			TrackLoader.toggleLoaded();
			break;
		case 14:
			TextScrollPanel.toggleCollapsed();
			break;
		case 15:
			ForfeitDialog.toggleForfeitFlag();
			break;
		case 16:
			EliminatorHud.toggleFlag();
			break;
		case 17:
			TargetsHud.toggleDebug();
			break;
		case 18:
			BettingMenu.toggleDoubleStake();
			break;
		case 19:
			FinalResultScreen.toggleFlag();
			break;
		case 20:
			ContinueDialog.toggleFlag();
			break;
		case 21:
			RetryScreen.toggleDoubleStake();
			break;
		case 22:
			DoubleOrQuitsScreen.toggleDoubleStake();
			break;
		case 23:
			PagedMenu.toggleFlipped();
			break;
		case 24:
			ToggleScreen.toggleFlag();
			break;
		case 25:
			TrackSection.toggleFlag();
			break;
		case 26:
			TrackMarker.toggleHighlighted();
			break;
		case 27:
			CameraRig.toggleFlag();
			break;
		case 28:
			PositionBar.toggleFlag();
			break;
		case 29:
			BikeStats.toggleDebug();
			break;
		case 30:
			AiDriver.toggleDebug();
			break;
		default:
			return 100;
		}
		return 35 + (stepCounter * 64) / 30;
	}
}
