/*
 * Lists the four remappable actions, each labelled with the key currently found for it by
 * GameSettings.findKeyCode, plus a reset entry. When the menu is left with 9902, handleCommand
 * compares every pair of the four actions. If any two share a key, it passes 20503 to the base
 * handler instead.
 */
package unnamed;

public final class KeyRemapMenu extends MenuScreen {

  /**
   * These are the same four codes as the constructor's key items, in the same order. The duplicate
   * check walks this array.
   */
  private static final int[] keyCodes = {
    -1,
    -3,
    -5,
    -7
    };

  private static boolean remapping;

  public KeyRemapMenu() {
    super( LocalizedText.lookup("REMAP_KEYS"), null, null);

    MenuItem[] items = new MenuItem[5];
    items[0] = createKeyItem( LocalizedText.lookup("CHANGE_UP"),  -1);
    items[1] = createKeyItem( LocalizedText.lookup("CHANGE_DOWN"),  -3);
    items[2] = createKeyItem( LocalizedText.lookup("LEFT"),  -5);
    items[3] = createKeyItem( LocalizedText.lookup("RIGHT"),  -7);
    items[4] = new MenuItem( LocalizedText.lookup("RESET_KEYS"),  20501);

    setCommands( LocalizedText.lookup("BACK"), 9902,
                 LocalizedText.lookup("CHANGE"), -203);
    setItems(items);
  }

  private ToggleItem createKeyItem( String name, int keyCode ) {
    // Casting the found key code to a char makes the label the single character with that code.
    String keyName = new String(String.valueOf((char)GameSettings.findKeyCode(keyCode)));
    return new ToggleItem( name, keyCode, keyName, keyName);
  }

  public final boolean handleCommand(int command, int elapsed, Object data) {
    switch (command) {
      case 9902:
        // leaving with two actions on the same key is redirected to another command
        for (int i = 0; i < 3; i++) {
          // j starts after i, so each of the six pairs is checked once. For example, up and left
          // on one key match at i=0, j=2.
          for (int j = i + 1; j < 4; j++) {
            if (GameSettings.findKeyCode(keyCodes[i])
                == GameSettings.findKeyCode(keyCodes[j])) {
              command = 20503;
            }
          }
        }
        break;
    }

    return super.handleCommand(command, elapsed, data);
  }

  public static final void toggleRemapping() {
    remapping = !remapping;
  }
}
