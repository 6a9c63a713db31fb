/*
 * Builds a language menu with a default entry plus one entry per name/code pair in languageTable.
 * Picking one saves the chosen locale or null, reloads the application's strings and passes the
 * command on to MenuScreen.
 */
package unnamed;

import game.GameApplication;

public final class LanguageMenu extends MenuScreen {

	private static final String[] languageTable = {"English", "en", "Francais", "fr", "Italiano", "it", "Deutsch", "de", "Espanol", "es"};
	private static boolean toggled;
	
	public LanguageMenu() {
		super(LocalizedText.lookup("LANGUAGE"), null, null);
		int count = languageTable.length / 2;
		MenuItem[] items = new MenuItem[count + 1];
		int index = 0;
		// Ids are 20400 for the default and 20401 plus the name's even table index for each
		// language: English 20401, Francais 20403, Espanol 20409.
		items[index++] = new MenuItem(LocalizedText.lookup("DEFAULT_LANGUAGE"), 20400);
		for (int i = 0; i < languageTable.length; i += 2) {
			items[index++] = new MenuItem(languageTable[i], 20401 + i);
		}
		setItems(items);
	}

	public final boolean handleCommand(int commandId, int elapsed, Object data) {
		boolean handled = false;
		if (commandId >= 20401 && commandId <= 20499) {
			// the locale code follows the display name in the table
			String locale = languageTable[commandId - 20401 + 1];
			GameApplication.saveLocale(locale);
			GameApplication.getInstance().reloadStrings();
			// Both language paths forward their command to the superclass after reloading, which
			// opens the matching "language changed" message.
			handled = super.handleCommand(commandId, elapsed, data);
		} else {
			switch (commandId) {
			case 20400:
				GameApplication.saveLocale(null);
				GameApplication.getInstance().reloadStrings();
				handled = super.handleCommand(commandId, elapsed, data);
				break;
			default:
				handled = super.handleCommand(commandId, elapsed, data);
			}
		}
		return handled;
	}
	
	public static final void toggle() {
		toggled = !toggled;
	}
}
