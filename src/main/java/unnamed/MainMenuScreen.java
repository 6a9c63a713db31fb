/*
 * The top-level menu: its four entries send commands 2 to 5, with QUIT (6) and SELECT (-203) as
 * soft commands, and it registers itself with Navigator at 1. Starting the game is redirected to
 * command 8 while no player character is set.
 */
package unnamed;

public final class MainMenuScreen extends AnimatedMenuScreen
{
    private static boolean toggled;
    
    public MainMenuScreen() {
        // Entry i sends command i + 2, so START_GAME is 2 and STATISTICS is 5.
        super(null, new String[] { LocalizedText.lookup("START_GAME"), LocalizedText.lookup("OPTIONS"), LocalizedText.lookup("HELP"), LocalizedText.lookup("STATISTICS") }, new int[] { 2, 3, 4, 5 });
        this.setCommands(LocalizedText.lookup("QUIT"), 6, LocalizedText.lookup("SELECT"), -203);
        Navigator.setCurrent(this, 1);
    }
    
    public final boolean handleCommand(int command, final int elapsed, final Object data) {
        switch (command) {
            case 2: {
                // Without a player character, starting the game takes another route
                if (GameSettings.getPlayerCharacter() == -1) {
                    command = 8;
                    break;
                }
                break;
            }
        }
        return super.handleCommand(command, elapsed, data);
    }
    
    public static final void toggleFlag() {
        MainMenuScreen.toggled = !MainMenuScreen.toggled;
    }
}
