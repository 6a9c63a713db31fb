/*
 * Starts the emulator from a tester JAD and checks that its properties took effect: the main
 * menu's first entry is in French and Car has crashing enabled.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Car;
import unnamed.MainMenuScreen;

/** Force-Locale and Force-Crash from the JAD are honoured. */
public class TesterPropertiesTest {
	@Test
	public void forcedLocaleAndCrashAreApplied() {
		GameHarness.start("emulator/tester.jad");
		GameHarness.press(GameHarness.RIGHT_SOFT);
		GameHarness.sleep(300);
		GameHarness.press(GameHarness.SELECT);
		MainMenuScreen menu = (MainMenuScreen) GameHarness.waitFor(MainMenuScreen.class);
		assertEquals("Jouer", menu.items[0].text);
		assertTrue(Car.crashEnabled);
	}
}
