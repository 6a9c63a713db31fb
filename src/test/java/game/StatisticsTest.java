/*
 * Records results in the first four challenge slots, adds play time, then walks the main menu into
 * Statistics with key presses. It compares the text the screens build with the stored values: the
 * general page, the town's challenge list and the Race challenge's page. A helper reads the
 * canvas's offscreen buffer by reflection to count the selection dots actually drawn.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.Test;

import unnamed.AnimatedMenuScreen;
import unnamed.ChallengeSelectMenu;
import unnamed.ChallengeStats;
import unnamed.GameMidlet;
import unnamed.GameSettings;
import unnamed.TownSelectMenu;

/** General stats and a town's challenge record, from the saved ranks, prizes, bets and times. */
public class StatisticsTest {
	@Test
	public void generalAndChallengeStatsShowTheRecords() throws Exception {
		startToMenu(false);
		for (int i = 0; i < 4; i++) {
			GameSettings.getChallengeRecord(i).record(0, 1050, 0, 70000, 30000);
		}
		// Slot 1 gets a second run, so its page shows 2 races and a prize of 1050 + 700 = 1750.
		// The -100 bet shows as $100 lost, the best lap is the lower 20000 (00:20.00) and the
		// total time is 70000 + 60000 = 130000 (02:10.00).
		GameSettings.getChallengeRecord(1).record(1, 700, -100, 60000, 20000);
		// Milliseconds: 65000 appears as 01:05.00 on the general page.
		GameSettings.addElapsed(65000);
		// Three DOWNs move from the first entry to the fourth, Statistics.
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertEquals("[ Statistics ]", ((AnimatedMenuScreen) waitFor(AnimatedMenuScreen.class)).title);
		press(SELECT); // General
		String[] general = ((ChallengeStats) waitFor(ChallengeStats.class)).body.split("\n");
		assertEquals("Time played:  01:05.00", general[0]);
		assertEquals("Furthest town: Redcliff", general[2]);
		press(RIGHT_SOFT);
		waitFor(AnimatedMenuScreen.class);
		press(DOWN);
		press(SELECT); // Towns
		waitFor(TownSelectMenu.class);
		press(SELECT); // Portwell
		ChallengeSelectMenu challenges = (ChallengeSelectMenu) waitFor(ChallengeSelectMenu.class);
		assertEquals("1st", challenges.items[1].rightText);
		press(DOWN);
		sleep(300);
		assertEquals("one selected challenge after moving", 1, selectionDots());
		press(SELECT); // Race
		ChallengeStats race = (ChallengeStats) waitFor(ChallengeStats.class);
		assertEquals("[ Race ]", race.title);
		assertEquals("Races: 2\nCompleted: Yes\nBest result: 1st place\nPrize: $1750\nBets lost: $100\nBets won: $0"
				+ "\nBest lap:  00:20.00\nTotal time:  02:10.00", race.body);
	}

	/** Counts the rows of the screen buffer where a selection dot (0x660000) is drawn. */
	private static int selectionDots() throws Exception {
		Object canvas = Display.getDisplay(GameMidlet.current).getCurrent();
		// GameCanvas keeps its drawn frame in the private offscreenBuffer field, reached here by
		// reflection.
		java.lang.reflect.Field buffer = GameCanvas.class.getDeclaredField("offscreenBuffer");
		buffer.setAccessible(true);
		Image image = (Image) buffer.get(canvas);
		int[] row = new int[image.getWidth()];
		int dots = 0;
		boolean inDot = false;
		// Reads under the canvas's monitor, the same one RaceTest's ride locks when changing game
		// state.
		synchronized (canvas) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.getRGB(row, 0, row.length, 0, y, row.length, 1);
				boolean found = false;
				for (int x = 0; x < row.length && !found; x++) {
					// The mask drops the alpha byte so only the RGB colour is compared.
					found = (row[x] & 0xFFFFFF) == 0x660000;
				}
				// Counts runs of matching rows, so a dot spanning rows 10 to 14 counts once.
				if (found && !inDot) {
					dots++;
				}
				inDot = found;
			}
		}
		return dots;
	}
}
