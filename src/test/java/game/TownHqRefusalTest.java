package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.GameSettings;
import unnamed.LocalizedText;
import unnamed.TextPanel;

/** Town HQ refusals: the current bike, a cheaper bike, a bike or an upgrade too dear, an upgrade owned. */
public class TownHqRefusalTest {
	private static void assertRefused(String key) {
		assertEquals(LocalizedText.lookup(key), ((TextPanel) waitFor(TextPanel.class)).body);
		assertEquals(1, GameSettings.getFunds());
		assertEquals(1 | 0x100, GameSettings.getBikeFlags());
		press(RIGHT_SOFT); // BACK
	}

	@Test
	public void refusedPurchasesLeaveFundsAndBikeUnchanged() {
		startInGarage(1, 1 | 0x100); // second bike with tyres tier one
		press(DOWN);
		press(SELECT); // Town HQ
		press(DOWN);
		press(SELECT); // Purchase bike, on the current bike
		press(SELECT);
		assertRefused("ERROR_CURRENT_BIKE");
		press(LEFT);
		press(SELECT);
		assertRefused("ERROR_CANT_DOWNGRADE");
		press(RIGHT);
		press(SELECT);
		assertRefused("ERROR_TOO_EXPENSIVE");
		press(RIGHT_SOFT); // Town HQ
		press(UP);
		press(SELECT); // Upgrade bike
		press(DOWN);
		press(DOWN);
		press(SELECT); // Tyres, on the tier owned
		press(SELECT);
		assertRefused("ALREADY_HAVE_UPGRADE");
		press(RIGHT);
		press(SELECT);
		assertRefused("UPGRADE_TOO_EXPENSIVE");
	}
}
