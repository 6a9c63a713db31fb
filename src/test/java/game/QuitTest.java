/*
 * Checks quitting from the main menu. The right soft key opens the quit panel and, pressed again,
 * returns to the menu; on a second try the left soft key confirms, shows the logo layer and ends
 * the MIDlet.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

import unnamed.GameMidlet;
import unnamed.LogoLayer;
import unnamed.MainMenuScreen;
import unnamed.TextPanel;

/** QUIT asks; NO returns to the menu; YES shows the final legal text and the MIDlet exits. */
public class QuitTest {
	@Test
	public void quitAsksThenNoReturnsAndYesExits() {
		GameHarness.startToMenu(false);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		TextPanel confirm = (TextPanel) GameHarness.waitFor(TextPanel.class);
		assertEquals("[ Quit ]", confirm.title);
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitFor(MainMenuScreen.class);

		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.waitFor(TextPanel.class);
		GameHarness.press(GameHarness.LEFT_SOFT);
		GameHarness.waitFor(LogoLayer.class);
		// Polls at most 400 times, sleeping 50 between polls, until MIDletBridge holds no context
		// for the current MIDlet.
		for (int i = 0; i < 400 && MIDletBridge.getMIDletContext(GameMidlet.current) != null; i++) {
			GameHarness.sleep(50);
		}
		assertNull("the MIDlet was destroyed", MIDletBridge.getMIDletContext(GameMidlet.current));
	}
}
