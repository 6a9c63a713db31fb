package unnamed;

/**
 * A text panel for a single challenge with a BACK command. Digit commands
 * store the chosen value for the challenge via
 * {@link GameSettings#replaceLevelValue} and then go back.
 */
public final class KeyPromptPanel extends TextPanel {

    private int raceIndex; // index of the queued challenge

    private static boolean showHints; // toggled flag

    public KeyPromptPanel(String title, String message, int raceIndex) {
        super(title, message, LocalizedText.lookup("BACK"), 9902, null, 0, false);
        this.raceIndex = raceIndex;
    }

    @Override
    public final ActionHandler createController() {
        KeyMap controller = new KeyMap();
        // The digit key map delivers digit presses as commands.
        controller.activeKeyMap = KeyMap.digitKeyMap;
        return controller;
    }

    @Override
    public final boolean handleCommand(int command, int elapsed, Object data) {
        // The raw command number is stored as the value, except BACK's own 9902. Every command then
        // goes back through 9902.
        if (command >= 35 && command != 9902) { // if command is for selecting a value
            GameSettings.replaceLevelValue(raceIndex, command); // store the selected value for the race index
        }

        return super.handleCommand(9902, elapsed, data); // call the super class command handler
    }

    public static final void toggleHints() {
        showHints = !showHints;
    }

}
