/*
 * Saves a full set of progress through GameSettings, resets it with initialize, reloads it and
 * checks each value came back. Then it replaces the "GameSettings" record store with a single
 * zero-filled record and checks that loading it keeps the defaults. initialize has to come before
 * loadSettings, as at the start, so that the loaded values are told apart from what was set in
 * memory.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.GameSettings;
import unnamed.ChallengeRecord;
import unnamed.GarageScreen;

/** Settings, funds, bike, upgrades, ranks and key map come back from "GameSettings" as the start loads them. */
public class SavedProgressTest {
	@Test
	public void progressSurvivesARestartAndABadRecordKeepsTheDefaults() throws Exception {
		startToMenu(true);
		GameSettings.setVibrationOn(false);
		GameSettings.setHintsOn(false);
		GameSettings.setFunds(4321);
		GameSettings.setBikeFlags(0x802);
		GameSettings.setDifficulty(2);
		GameSettings.setPlayerCharacter(1);
		GameSettings.getChallengeRecord(15).record(2, 350, 200, 90000, 25000);
		// Remaps the keys so that the two lookups after the reload show the key map was stored.
		GameSettings.replaceKeyCode(-1, 52);
		GameSettings.replaceKeyCode(-5, 50);
		GameSettings.addElapsed(1500);
		GameSettings.saveSettings();

		GameSettings.initialize(); // as ResourceLoader does at the start
		// After initialize the funds are back at the default 1000, so the 4321 seen after
		// loadSettings can only come from storage.
		assertEquals(1000, GameSettings.getFunds());
		GameSettings.loadSettings();
		assertTrue(GameSettings.isMusicOn());
		assertFalse(GameSettings.isVibrationOn());
		assertFalse(GameSettings.isHintsOn());
		assertEquals(4321, GameSettings.getFunds());
		assertEquals(0x802, GameSettings.getBikeFlags());
		assertEquals(2, GameSettings.getDifficulty());
		ChallengeRecord slot = GameSettings.getChallengeRecord(15);
		assertEquals(2, slot.getRank());
		assertEquals(350, slot.sumCounts());
		assertEquals(200, slot.betWinnings);
		assertEquals(90000, slot.totalTime);
		assertEquals(25000, slot.bestLap);
		assertEquals(3, GameSettings.getChallengeRecord(14).getRank());
		assertEquals(52, GameSettings.findKeyCode(-1));
		assertEquals(50, GameSettings.findKeyCode(-5));
		assertEquals(2000, GameSettings.getElapsedMillis());
		press(SELECT); // the saved rider opens the garage
		waitFor(GarageScreen.class);

		// Deleting and recreating the store leaves exactly one record of 64 zero bytes for
		// loadSettings to read.
		RecordStore.deleteRecordStore("GameSettings");
		RecordStore rs = RecordStore.openRecordStore("GameSettings", true);
		rs.addRecord(new byte[64], 0, 64);
		rs.closeRecordStore();
		GameSettings.initialize();
		GameSettings.loadSettings();
		// The unreadable record changes nothing: funds stay at the default and no player character
		// is chosen.
		assertEquals(1000, GameSettings.getFunds());
		assertEquals(-1, GameSettings.getPlayerCharacter());
	}
}
