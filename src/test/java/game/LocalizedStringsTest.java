/*
 * Builds LocalizedStrings straight from the strings tables. It checks locale fallback, a table
 * whose last line lacks a newline, that each translated table has exactly the default table's
 * keys, and placeholder formatting.
 */
package game;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

import unnamed.LocalizedStrings;

/** The string tables behind the language choice: locale fallback, complete tables (a duplicate key stops a table's load), formatting. */
public class LocalizedStringsTest {
	@Test
	public void aLocaleFallsBackToItsLanguageThenToTheDefaultTable() {
		// The French text is expected for FR-ca, so an upper-case language code still matches and
		// an unknown region falls back to the language table.
		assertEquals("Retour", new LocalizedStrings("strings", "FR-ca").lookup("BACK"));
		assertEquals("Back", new LocalizedStrings("strings", "pt-BR").lookup("BACK"));
		assertEquals("Back", new LocalizedStrings("strings", null).lookup("BACK"));
	}

	@Test
	public void aLastLineWithoutANewlineIsKept() {
		assertEquals("Zz", new LocalizedStrings("strings", "zz").lookup("BACK")); // test data: no newline at the end
	}

	@Test
	public void everyLanguageLoadsWholeWithTheSameKeys() {
		LocalizedStrings english = new LocalizedStrings("strings", null);
		String[] languages = { "fr", "it", "de", "es" };
		for (int i = 0; i < languages.length; i++) {
			LocalizedStrings other = new LocalizedStrings("strings", languages[i]);
			// Equal sizes plus every English key being present mean the two tables hold exactly
			// the same set of keys.
			assertEquals(languages[i], english.strings.size(), other.strings.size());
			for (Enumeration keys = english.strings.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				assertNotNull(languages[i] + " " + key, other.strings.get(key));
			}
			// Only checks that the value parses as a float; a NumberFormatException fails the
			// test.
			Float.parseFloat(other.lookup("CURRENCY_CONVERSION"));
		}
		assertEquals("Version 1.0.0", english.format("ABOUT_SCREEN", new String[] { "1.0.0" }).split("\n")[1]);
		assertEquals("50% complete", english.format("GAME_START_PERCENTAGE", new String[] { "50" }));
	}
}
