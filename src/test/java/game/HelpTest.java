/*
 * Walks from the main menu to Help, checks that About carries the version line and cannot scroll,
 * then opens Hints. It then builds a 60-line panel directly to check that scrolling stops at both
 * ends. field reads private TextScrollPanel state by reflection, and scrollTo sends one command
 * and runs the animation until it settles.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.MenuScreen;
import unnamed.TextScrollPanel;

/** Help lists four text panels; About shows the JAD's MIDlet-Version; long text scrolls with down / up. */
public class HelpTest {
	private static Object field(Object panel, String name) throws Exception {
		Field f = TextScrollPanel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(panel);
	}

	private static int scrollTo(TextScrollPanel panel, int command) throws Exception {
		panel.handleCommand(command, 0, null);
		// Steps the animation until animate returns Integer.MAX_VALUE, which this test treats as
		// the scroll having come to rest.
		while (panel.animate(0) != Integer.MAX_VALUE) {
		}
		return ((Integer) field(panel, "scrollPos")).intValue();
	}

	@Test
	public void aboutShowsTheVersionAndPanelsScroll() throws Exception {
		startToMenu(false);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		MenuScreen help = (MenuScreen) waitFor(MenuScreen.class);
		assertEquals("[ Help ]", help.title);
		assertEquals(4, help.items.length);
		press(SELECT);
		TextScrollPanel about = (TextScrollPanel) waitFor(TextScrollPanel.class);
		assertEquals("[ About ]", about.title);
		assertEquals("Version 1.0.0", ((String[]) field(about, "lines"))[1]);
		assertEquals(0, scrollTo(about, -201)); // fits: no scrolling
		press(RIGHT_SOFT);
		waitFor(MenuScreen.class);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertEquals("[ Hints ]", ((TextScrollPanel) waitFor(TextScrollPanel.class)).title);

		String text = "";
		for (int i = 0; i < 60; i++) {
			text += "line " + i + "\n";
		}
		TextScrollPanel panel = new TextScrollPanel("Long", text);
		// One down command from the top moves a single page, so page holds the page height.
		int page = scrollTo(panel, -201);
		assertTrue(page > 0);
		int end = scrollTo(panel, -201);
		for (int i = 0; i < 10; i++) {
			end = scrollTo(panel, -201);
		}
		// Repeated down commands clamp at contentHeight minus textHeight, the last position that
		// still fills the view.
		assertEquals(((Integer) field(panel, "contentHeight")).intValue() - ((Integer) field(panel, "textHeight")).intValue(), end);
		// The first up command from the end moves back by the same page height that the first down
		// command moved.
		assertEquals(end - page, scrollTo(panel, -202));
		for (int i = 0; i < 10; i++) {
			scrollTo(panel, -202);
		}
		assertEquals(0, scrollTo(panel, -202));
	}
}
