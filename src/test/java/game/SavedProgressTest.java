package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.GameSettings;
import unnamed.ChallengeRecord;
import unnamed.GarageScreen;

/** J12: settings, funds, bike, upgrades, ranks and key map come back from "GameSettings" as the start loads them. */
public class SavedProgressTest {
	@Test
	public void progressSurvivesARestartAndABadRecordKeepsTheDefaults() throws Exception {
		startToMenu(true);
		GameSettings.setVibrationOn(false);
		GameSettings.setHintsOn(false);
		GameSettings.setFunds(4321);
		GameSettings.setBonus(0x802);
		GameSettings.setDifficulty(2);
		GameSettings.setPreviousSlot(1);
		GameSettings.getSlot(15).record(2, 350, 200, 90000, 25000);
		GameSettings.replaceLevelValue(-1, 52);
		GameSettings.replaceLevelValue(-5, 50);
		GameSettings.addElapsed(1500);
		GameSettings.saveSettings();

		GameSettings.initialize(); // as ResourceLoader does at the start
		assertEquals(1000, GameSettings.getFunds());
		GameSettings.loadSettings();
		assertTrue(GameSettings.isMusicOn());
		assertFalse(GameSettings.isVibrationOn());
		assertFalse(GameSettings.isHintsOn());
		assertEquals(4321, GameSettings.getFunds());
		assertEquals(0x802, GameSettings.getBonus());
		assertEquals(2, GameSettings.getDifficulty());
		ChallengeRecord slot = GameSettings.getSlot(15);
		assertEquals(2, slot.getRank());
		assertEquals(350, slot.sumCounts());
		assertEquals(200, slot.gains);
		assertEquals(90000, slot.totalGain);
		assertEquals(25000, slot.minLoss);
		assertEquals(3, GameSettings.getSlot(14).getRank());
		assertEquals(52, GameSettings.findLevelValue(-1));
		assertEquals(50, GameSettings.findLevelValue(-5));
		assertEquals(2000, GameSettings.getElapsedMillis());
		press(SELECT); // the saved rider opens the garage
		waitFor(GarageScreen.class);

		RecordStore.deleteRecordStore("GameSettings");
		RecordStore rs = RecordStore.openRecordStore("GameSettings", true);
		rs.addRecord(new byte[64], 0, 64);
		rs.closeRecordStore();
		GameSettings.initialize();
		GameSettings.loadSettings();
		assertEquals(1000, GameSettings.getFunds());
		assertEquals(-1, GameSettings.getPreviousSlot());
	}
}
