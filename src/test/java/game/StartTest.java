package game;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.MainMenuScreen;
import unnamed.MenuItem;

/** The MIDlet starts, asks for sounds, shows the logos and loading, and reaches the main menu. */
public class StartTest {
	@Test
	public void startReachesMainMenuWithItsFourEntries() {
		MainMenuScreen menu = GameHarness.startToMenu(false);
		MenuItem[] items = menu.items;
		assertEquals(4, items.length);
		assertEquals("Start game", items[0].text);
		assertEquals("Statistics", items[3].text);
		assertTrue(items[0].selected);
	}
}
