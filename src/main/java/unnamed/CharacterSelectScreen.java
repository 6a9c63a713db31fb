package unnamed;

import javax.microedition.m3g.World;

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

  public final void init(GameMidlet mainApp)
  {
    super.init(mainApp);
    selectCharacter(selectedIndex);
  }

  public final void selectCharacter(int index)
  {
    World world = sceneWorld;
    selectBikeVariant(world, index);
    selectedIndex = index;
    setTitles(LocalizedText.lookup(BikeMenuScreen.characterNameKeys[index]),
             LocalizedText.lookup(BikeMenuScreen.characterNationKeys[index]));
    setMessage(LocalizedText.lookup(BikeMenuScreen.characterDescKeys[index]));
  }

  public final boolean handleCommand(int eventId, int paramA, Object paramB)
  {
    boolean ok = true;
    switch (eventId)
    {
      case -201:
        {
          selectCharacter((selectedIndex + 1) % 4);
          pendingArrows = 8;
          break;
        }

      case -202:
        {
          // Adding 4 before subtracting keeps the operand non-negative, so index 0 wraps to 3
          // rather than -1.
          selectCharacter((selectedIndex + 4 -1) % 4);
          pendingArrows = 4;
          break;
        }

      // There is no break, so after saving the slot this falls through and the superclass also
      // handles -203.
      case -203:
        {
          GameSettings.setPreviousSlot(selectedIndex);
          GameSettings.saveSettings();
        }

      default:
        {
          return super.handleCommand(eventId, paramA, paramB);
        }
    }
    return ok;
  }

  public static final void toggleFlag()
  {
    toggled = !toggled;
  }
}
