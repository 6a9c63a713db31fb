/*
 * Dialog for picking one of four characters. Moving left or right wraps around, and each change
 * updates the scene and swaps in that character's name, nation and description text. Command -203
 * saves the choice to settings and then hands the command to the base dialog.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CharacterSelectScreen extends MessageDialog
{
  private static boolean toggled;
  private int selectedIndex;

  public CharacterSelectScreen()
  {
    super(LocalizedText.lookup("SELECT_CHARACTER"),
         LocalizedText.lookup(BikeMenuScreen.characterDescKeys[0]),
         9,
         9902);
    sceneWorld = headsWorld;
    showArrows = true;
  }

  public final void init(GameMidlet midlet)
  {
    super.init(midlet);
    // Reapplies the stored index, so a reopened screen shows the last pick.
    selectCharacter(selectedIndex);
  }

  public final void selectCharacter(int index)
  {
    selectBikeVariant(sceneWorld, index);
    selectedIndex = index;
    setTitles(LocalizedText.lookup(BikeMenuScreen.characterNameKeys[index]),
             LocalizedText.lookup(BikeMenuScreen.characterNationKeys[index]));
    setMessage(LocalizedText.lookup(BikeMenuScreen.characterDescKeys[index]));
  }

  public final boolean handleCommand(int command, int elapsed, Object data)
  {
    boolean ok = true;
    switch (command)
    {
      case -201:
        {
          // (3 + 1) % 4 wraps back to 0.
          selectCharacter((selectedIndex + 1) % 4);
          pendingArrows = Graphics.RIGHT;
          break;
        }

      case -202:
        {
          // Adding 4 before the modulo keeps the result non-negative, so index 0 moves to 3.
          selectCharacter((selectedIndex + 4 -1) % 4);
          pendingArrows = Graphics.LEFT;
          break;
        }

      // No break: after saving, control falls into default, so the base dialog still handles the
      // command and its result is returned.
      case -203:
        {
          GameSettings.setPlayerCharacter(selectedIndex);
          GameSettings.saveSettings();
        }

      default:
        {
          return super.handleCommand(command, elapsed, data);
        }
    }
    return ok;
  }

  public static final void toggleFlag()
  {
    toggled = !toggled;
  }
}
