/*
 * Sets the language to French from Options, then checks the saved record, the translated title,
 * option label and BACK text. Choosing Default afterwards must delete the UserLocale store, and
 * BACK then reads English again.
 */
package game;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;

import unnamed.LanguageMenu;
import unnamed.LocalizedText;
import unnamed.OptionsMenu;
import unnamed.TextPanel;

/** A language is saved in "UserLocale", the message shows and the game speaks it; Default clears the choice. */
public class LanguageTest {
	@Test
	public void frenchIsSavedAndSpokenThenDefaultClearsIt() throws Exception {
		startToMenu(false);
		press(DOWN);
		press(SELECT);
		waitFor(OptionsMenu.class);
		press(DOWN);
		press(DOWN);
		press(DOWN);
		press(SELECT); // Language
		LanguageMenu menu = (LanguageMenu) waitFor(LanguageMenu.class);
		// Items start with Default, so two DOWN presses reach Francais at index 2.
		assertEquals("Francais", menu.items[2].text);
		press(DOWN);
		press(DOWN);
		press(SELECT);
		assertEquals("[ Langue modifi\u00e9e ]", ((TextPanel) waitFor(TextPanel.class)).title);
		// Passing false opens only an existing store, so this throws if the choice was never
		// saved.
		RecordStore rs = RecordStore.openRecordStore("UserLocale", false);
		assertEquals("fr", new String(rs.getRecord(1)));
		rs.closeRecordStore();
		press(LEFT_SOFT); // Continue
		OptionsMenu options = (OptionsMenu) waitFor(OptionsMenu.class);
		assertEquals("Son", options.items[0].text);
		assertEquals("Retour", LocalizedText.lookup("BACK"));

		press(SELECT);
		waitFor(LanguageMenu.class);
		press(SELECT); // Default
		waitFor(TextPanel.class);
		// With false, a missing store throws RecordStoreNotFoundException, and that exception is
		// the passing case here.
		try {
			RecordStore.openRecordStore("UserLocale", false);
			fail("the saved choice is cleared");
		} catch (RecordStoreNotFoundException e) {
		}
		assertEquals("Back", LocalizedText.lookup("BACK"));
	}
}
