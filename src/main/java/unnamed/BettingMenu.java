package unnamed;

import javax.microedition.lcdui.Graphics;

public class BettingMenu extends MessageDialog {

  /**
   * Labels are looked up and upper-cased once per instance.
   */
  public final String yesLabel = LocalizedText.lookup("YES").toUpperCase();

  public final String noLabel = LocalizedText.lookup("NO").toUpperCase();

  private static boolean doubleStake;

  public BettingMenu(int confirmCommand) {
    super(LocalizedText.lookup("BETTING"), "", confirmCommand, 9902);
     sceneWorld =  headsWorld;
     showArrows = true;
  }

  public void init(GameMidlet midlet) {
    super.init(midlet);

    // Falls back to the player's character when the rival character is negative.
    int selectedOpponent = GameSettings.getRivalCharacter();
    if (selectedOpponent < 0) {
      selectedOpponent = GameSettings.getPlayerCharacter();
    }

    setMessage(RaceHud.buildResultText( selectedOpponent, GameSettings.getBetStake()));

    setTitles(yesLabel, null);
    selectBikeVariant(sceneWorld, selectedOpponent);
  }

  public boolean handleCommand(int command, int elapsed, Object data) {
    boolean handled = true;
    switch (command) {
      // Selection 0 means YES and places the bet, and any other value clears it. Settings are
      // saved before the base handling runs.
      case -203:
        if (selection == 0) {
          GameSettings.placeBet();
        } else {
          GameSettings.clearBet();
        }
        GameSettings.saveSettings();
        // fall through
      default:
        handled = super.handleCommand(command, elapsed, data);
        break;
      case -202:
        // With only two options, left and right both flip selection between 0 and 1. Only the
        // arrow direction differs.
        pendingArrows = Graphics.LEFT;
        selection = 1 - selection;
        if (selection == 0) {
          setTitles(yesLabel, null);
        } else {
          setTitles(noLabel, null);
        }
        break;
      case -201:
        pendingArrows = Graphics.RIGHT;
        selection = 1 - selection;
        if (selection == 0) {
          setTitles(yesLabel, null);
        } else {
          setTitles(noLabel, null);
        }
        break;
    }

    return handled;
  }

  public static void toggleDoubleStake() {
    doubleStake = !doubleStake;
  }
}
