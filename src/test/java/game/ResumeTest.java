/*
 * Starts to the menu with music playing, then calls the canvas's hideNotify and showNotify
 * directly, as the platform would. It checks that the music stops and that the resume screen
 * covers the menu and blocks its keys. The left soft key then removes it and the music starts
 * again.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;

import unnamed.GameMidlet;
import unnamed.MainCanvas;
import unnamed.MainMenuScreen;
import unnamed.ResumeScreen;

/** Hiding the game pauses it; showing it again waits on the resume screen, CONTINUE restores. */
public class ResumeTest {
	@Test
	public void hideAndShowPutsUpTheResumeScreenAndContinueRestoresMenuAndMusic() {
		GameHarness.startToMenu(true);
		Player menuMusic = GameApplication.getInstance().soundManager.getTrack(1).player;
		assertEquals(Player.STARTED, menuMusic.getState());

		MainCanvas canvas = (MainCanvas) Display.getDisplay(GameMidlet.current).getCurrent();
		canvas.hideNotify();
		// Any state but STARTED passes, so either a stopped or a paused player satisfies it.
		assertTrue(menuMusic.getState() != Player.STARTED);
		canvas.showNotify();
		GameHarness.waitFor(ResumeScreen.class);
		MainMenuScreen menu = (MainMenuScreen) GameHarness.find(MainMenuScreen.class);
		assertFalse("the covered menu takes no keys", menu.clickable);

		GameHarness.press(GameHarness.LEFT_SOFT);
		// Gives the resume screen time to close before it is looked up.
		GameHarness.sleep(200);
		assertNull(GameHarness.find(ResumeScreen.class));
		assertTrue(menu.clickable);
		assertEquals(Player.STARTED, menuMusic.getState());
	}
}
