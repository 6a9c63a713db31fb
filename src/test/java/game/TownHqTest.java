package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.m3g.Camera;

import org.junit.Test;

import unnamed.AnimatedMenuScreen;
import unnamed.AnimatedWidget;
import unnamed.BikeMenuScreen;
import unnamed.BikeStats;
import unnamed.GameSettings;
import unnamed.LocalizedText;
import unnamed.PagedMenu;
import unnamed.UpgradeMenu;

/** The Town HQ sells upgrades and bikes at the prices UpgradeCatalog and BikeShop compute, and saves them. */
public class TownHqTest {
	@Test
	public void upgradesAndABikeAreBoughtAtTheirPrices() {
		startInGarage(20000, 2); // third bike
		BikeStats stats = BikeStats.getInstance();
		press(DOWN);
		press(SELECT); // Town HQ
		press(SELECT); // Upgrade bike
		waitFor(UpgradeMenu.class);
		press(SELECT); // Engine: base stats, tier one, tier two
		assertEquals(0, ((PagedMenu) waitFor(PagedMenu.class)).pageIndex);
		press(RIGHT);
		sleep(300);
		Camera tierView = BikeMenuScreen.getBikeWorld().getActiveCamera();
		press(SELECT); // BUY
		press(SELECT); // YES
		waitFor(AnimatedWidget.class);
		assertSame("the purchase shows the part the tier page showed", tierView, BikeMenuScreen.getBikeWorld().getActiveCamera());
		assertEquals(20000 - stats.getTierValue(2, 0x400, null), GameSettings.getFunds());
		assertEquals(2 | 0x400, GameSettings.getBikeFlags());
		press(SELECT); // Continue: the engine pages open on the tier owned
		assertEquals(1, ((PagedMenu) waitFor(PagedMenu.class)).pageIndex);
		press(RIGHT);
		press(SELECT);
		press(SELECT); // tier two, tier one traded in
		waitFor(AnimatedWidget.class);
		int funds = 20000 - stats.getTierValue(2, 0x800, null);
		assertEquals(funds, GameSettings.getFunds());
		assertEquals(2 | 0x800, GameSettings.getBikeFlags());
		press(SELECT);
		waitFor(PagedMenu.class);
		press(RIGHT_SOFT);
		waitFor(UpgradeMenu.class);
		press(RIGHT_SOFT); // Town HQ
		press(DOWN);
		press(SELECT); // Purchase bike: opens on the current bike
		assertEquals(2, ((PagedMenu) waitFor(PagedMenu.class)).pageIndex);
		press(RIGHT);
		press(SELECT); // YES
		press(SELECT); // confirm
		waitFor(AnimatedWidget.class);
		funds -= stats.getRating(3) - stats.computeTotal(2 | 0x800);
		assertEquals(funds, GameSettings.getFunds());
		assertEquals(3, GameSettings.getBikeFlags());
		press(SELECT); // Continue: back at the Town HQ
		assertEquals(LocalizedText.lookup("PURCHASE_BIKE"), ((AnimatedMenuScreen) waitFor(AnimatedMenuScreen.class)).items[1].text);
		GameSettings.setFunds(0);
		GameSettings.setBikeFlags(0);
		GameSettings.loadSettings();
		assertEquals(funds, GameSettings.getFunds());
		assertEquals(3, GameSettings.getBikeFlags());
	}
}
