/*
 * Shows the pause menu over a race, with continue, options, help and forfeit mapped to their
 * command ids. It keeps the parent cast to GameScene so it can stop and restart that scene's HUD.
 * Only continue is handled here. Every other command goes to MenuScreen.
 */
package unnamed;

import game.GameApplication;

public final class PauseMenu extends MenuScreen {
  private GameScene gameScreen;

  private static boolean hidden;

  public PauseMenu(BikeMenuScreen parent) {
    super( LocalizedText.lookup("PAUSED"),
           new String[] { LocalizedText.lookup("CONTINUE"),
                             LocalizedText.lookup("OPTIONS"),
                             LocalizedText.lookup("HELP"),
                             LocalizedText.lookup("FORFEIT_RACE") },
           new int[] { 9902,
           		       14,
           		       4,
           		       12 });
    setDrawFlags(false, false);
    // Throws ClassCastException if the parent is not a GameScene.
    gameScreen = (GameScene)parent;
  }

  /**
   * init stops the race HUD and reset starts it again.
   */
  public final void init(GameMidlet midlet) {
    super.init(midlet);
    gameScreen.setHudRunning(false);
  }

  public final void reset() {
    gameScreen.setHudRunning(true);
    super.reset();
  }

  public final boolean handleCommand( int command, int elapsed, Object data) {
    switch (command) {

      // Continue leaves this screen, empties the screen stack and returns to the game screen.
      case 9902:
      	Navigator.returnToParkedScreen();
      	Navigator.clearStack();
        // Music track 2 is requested after the return to the game screen.
        GameApplication.getInstance().soundManager.requestTrack(2);
        // Returning true here means MenuScreen never handles 9902.
        return true;
    }

    return super.handleCommand(command, elapsed, data);
  }

  public static final void toggleHidden() {
    hidden = !hidden;
  }
}
