/*
 * Shows a difficulty menu with three localized choices and saves the one picked. The constructor
 * binds the entries to command ids 901 to 903. handleCommand turns such an id into a difficulty
 * index, saves the settings and passes command 10 to the base class; every other command goes to
 * the base class unchanged.
 */
package unnamed;

public final class DifficultyMenu extends AnimatedMenuScreen {

    private static boolean difficultyFlag;

    public DifficultyMenu() {
        super(LocalizedText.lookup("SELECT_DIFFICULTY"),
              new String[] {
                  LocalizedText.lookup("EASY"),
                  LocalizedText.lookup("MEDIUM"),
                  LocalizedText.lookup("HARD")
              },
              new int[] {
                  901,
                  902,
                  903
              }
        );
    }

    public final boolean handleCommand(int command, int elapsed, Object data) {
        boolean result = true;

        switch (command) {
            case 901:
            case 902:
            case 903:
                // The ids map to difficulty 0, 1 and 2, so HARD gives 903 - 901 = 2.
                GameSettings.setDifficulty(command - 901);
                GameSettings.saveSettings();
                super.handleCommand(10, elapsed, data);
                break;
            default:
                result = super.handleCommand(command, elapsed, data);
                break;
        }

        return result;
    }

    public static final void toggleDifficultyFlag() {
        difficultyFlag = !difficultyFlag;
    }
}
