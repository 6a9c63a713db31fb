package unnamed;

/**
 * A text panel that asks for the key of one control, with a BACK command. A key pressed here
 * comes as a command and is stored for that control via
 * {@link GameSettings#replaceKeyCode}, then the panel goes back.
 */
public final class KeyPromptPanel extends TextPanel {

    private int action; // the control whose key is asked for

    private static boolean showHints; // toggled flag

    public KeyPromptPanel(String title, String message, int action) {
        super(title, message, LocalizedText.lookup("BACK"), 9902, null, 0, false);
        this.action = action;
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
        // The raw command number is stored as the key code, except BACK's own 9902. Every command
        // then goes back through 9902.
        if (command >= 35 && command != 9902) { // if command is a key code
            GameSettings.replaceKeyCode(action, command); // store the pressed key for the control
        }

        return super.handleCommand(9902, elapsed, data); // call the super class command handler
    }

    public static final void toggleHints() {
        showHints = !showHints;
    }

}
