/*
 * Checks the options' default labels, toggles Sounds, Vibration and Hints, and reloads
 * GameSettings to show that Back stored them. It then seeds funds, bike flags, rider and a
 * challenge record. Reset scores must leave them unchanged on NO and restore the defaults on YES.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.GameSettings;
import unnamed.OptionsMenu;
import unnamed.TextPanel;

/** The options toggle and save Sounds, Vibration and Hints; Reset scores asks, then restores and saves the defaults. */
public class OptionsTest {
	@Test
	public void togglesAreSavedAndResetScoresRestoresTheDefaults() {
		startToMenu(false);
		press(DOWN);
		press(SELECT);
		OptionsMenu options = (OptionsMenu) waitFor(OptionsMenu.class);
		assertEquals(6, options.items.length);
		sleep(300);
		assertEquals("OFF", options.items[0].rightText);
		assertEquals("ON", options.items[1].rightText);
		press(SELECT); // Sounds on
		press(DOWN);
		press(SELECT); // Vibration off
		press(DOWN);
		press(SELECT); // Hints off
		sleep(300);
		assertEquals("ON", options.items[0].rightText);
		assertEquals("OFF", options.items[2].rightText);
		press(RIGHT_SOFT); // Back saves
		// Reloading here makes the asserts check the values that Back stored.
		GameSettings.initialize();
		GameSettings.loadSettings();
		assertTrue(GameSettings.isMusicOn());
		assertFalse(GameSettings.isVibrationOn());
		assertFalse(GameSettings.isHintsOn());

		GameSettings.setFunds(7000);
		GameSettings.setBikeFlags(0x402);
		GameSettings.setPlayerCharacter(2);
		GameSettings.getChallengeRecord(0).record(0, 1050, 0, 60000, 20000);
		press(SELECT);
		options = (OptionsMenu) waitFor(OptionsMenu.class);
		for (int i = 0; i < 5; i++) {
			press(DOWN);
		}
		press(SELECT); // Reset scores
		assertEquals("[ Reset scores ]", ((TextPanel) waitFor(TextPanel.class)).title);
		press(RIGHT_SOFT); // NO
		waitFor(OptionsMenu.class);
		assertEquals(7000, GameSettings.getFunds());
		press(SELECT);
		waitFor(TextPanel.class);
		press(LEFT_SOFT); // YES
		waitFor(OptionsMenu.class);
		// Changes memory after YES, so the checks after loadSettings can only pass if they read
		// the defaults that the reset stored.
		GameSettings.setFunds(1);
		GameSettings.getChallengeRecord(0).record(0, 1050, 0, 60000, 20000);
		GameSettings.loadSettings();
		assertEquals(1000, GameSettings.getFunds());
		assertEquals(0, GameSettings.getBikeFlags());
		assertEquals(-1, GameSettings.getPlayerCharacter());
		// Rank 3 is the no-medal value, the same one TimeAttackHud.computeRank returns past the
		// bronze time.
		assertEquals(3, GameSettings.getChallengeRecord(0).getRank());
	}
}
