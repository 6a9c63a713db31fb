/*
 * Builds the options menu, with toggles for sound, vibration and hints, entries for language and
 * key remapping and, when asked, a reset-scores entry, and applies each toggle straight to
 * GameSettings. A toggle command flips its item and stores the returned value as the new setting.
 * BACK saves the settings before the parent handles it, and other commands go straight to the
 * parent.
 */
package unnamed;

public final class OptionsMenu extends MenuScreen
{
	public OptionsMenu(boolean showReset)
	{
		super(LocalizedText.lookup("OPTIONS"), null, null);
		String txt_ON = LocalizedText.lookup("ON");
		String txt_OFF = LocalizedText.lookup("OFF");
        String txt_SOUNDS = LocalizedText.lookup("SOUNDS");
        String txt_VIBRATION = LocalizedText.lookup("VIBRATION");
        String txt_HINTS = LocalizedText.lookup("HINTS");
        String txt_LANGUAGE = LocalizedText.lookup("LANGUAGE");
        String txt_REMAP_KEYS = LocalizedText.lookup("REMAP_KEYS");
		// The reset entry, when present, is always last, so the toggles keep indices 0 to 2, which
		// handleCommand relies on.
		int entries = 6;
		if (!showReset)
			entries--;
		MenuItem[] list = new MenuItem[entries];
		
		
		
		// Each toggle starts from the setting its command writes back in handleCommand: 20101 with
		// musicOn, 203 with vibrationOn, 207 with hintsOn.
		list[0] = new ToggleItem(txt_SOUNDS, 20101, txt_ON, txt_OFF);
		list[1] = new ToggleItem(txt_VIBRATION, 203, txt_ON, txt_OFF);
		list[2] = new ToggleItem(txt_HINTS, 207, txt_ON, txt_OFF);
		list[3] = new MenuItem(txt_LANGUAGE, 204);
		list[4] = new MenuItem(txt_REMAP_KEYS, 205);
		if (showReset)
			list[5] = new MenuItem(LocalizedText.lookup("RESET_SCORES"), 404);
		setCommands(LocalizedText.lookup("BACK"), 9902, LocalizedText.lookup("CHANGE"), -203);
		((ToggleItem) list[0]).setOn(GameSettings.isMusicOn());
		((ToggleItem) list[1]).setOn(GameSettings.isVibrationOn());
		((ToggleItem) list[2]).setOn(GameSettings.isHintsOn());
		setItems(list);
	}

	public final boolean handleCommand(int cmd, int elapsed, Object data)
	{
		boolean result = true;
		switch (cmd)
		{
		case 20101:
			// The value returned by toggle() becomes the new setting.
			GameSettings.setMusicOn(((ToggleItem) this.items[0]).toggle());
			break;
		case 203:
			GameSettings.setVibrationOn(((ToggleItem) this.items[1]).toggle());
			break;
		case 207:
			GameSettings.setHintsOn(((ToggleItem) this.items[2]).toggle());
			break;
		// No break follows, so after saving, BACK falls through and the parent still handles it.
		case 9902:
			GameSettings.saveSettings();
		default:
			result = super.handleCommand(cmd, elapsed, data);
		}
		
		return result;
	}

	public static final void toggleFlag()
	{
		toggled = !toggled;
	}

	private static boolean toggled = false;
}
