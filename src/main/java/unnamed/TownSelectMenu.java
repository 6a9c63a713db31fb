package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TownSelectMenu
  extends MessageDialog
{
  private int townCount;
  private int firstTownId;
  private int[] markerPositions;
  private static Image mapImage;
  private boolean restoreSelection;
  private static int lastSelection;
  private int lockUntil;
  private boolean locked;
  private String[] townKeys;

  private static final String[] townNameKeys = {
    "TOWN_1_NAME",
    "TOWN_2_NAME",
    "TOWN_3_NAME",
    "TOWN_4_NAME"
  };

  public static final String[] townDescKeys = {
    "TOWN_1_DESC",
    "TOWN_2_DESC",
    "TOWN_3_DESC",
    "TOWN_4_DESC"
  };

  public static final String[] townStatsKeys = {
    "TOWN_1_STATS",
    "TOWN_2_STATS",
    "TOWN_3_STATS",
    "TOWN_4_STATS"
  };

  /**
   * firstTownId is both the select command and the id of the first town. When showAllTowns is
   * false, the last town is left out of cycling and markers.
   */
  public TownSelectMenu(int firstTownId, boolean showAllTowns, int backCommand,
                        String[] townTextKeys, boolean restoreSelection) {
    super( LocalizedText.lookup("SELECT_LOCATION"),
          LocalizedText.lookup(townTextKeys[0]), firstTownId, backCommand);
    this.firstTownId = firstTownId;
    townKeys = townTextKeys;
    townCount = townNameKeys.length;
    if (!showAllTowns) {
      townCount--;
    }
    this.restoreSelection = restoreSelection;
    sceneWorld = null;
    showArrows = true;
  }

  public void init(GameMidlet midlet) {
    super.init(midlet);
    // x/y pairs of the town markers, relative to the map image
    markerPositions = new int[] {
    		 iconX + ( iconWidth * 12) / 100,  iconY + ( iconHeight * 17) / 100,  iconX + ( iconWidth * 36) / 100,  iconY + ( iconHeight * 32) / 100,  iconX + ( iconWidth * 67) / 100,  iconY + ( iconHeight * 58) / 100,  iconX + ( iconWidth * 67) / 100,  iconY + ( iconHeight * 93) / 100
    };
    // The remembered selection goes through restoreState before selection is shown with
    // selectDefault.
    if (restoreSelection) {
      restoreState(lastSelection);
    }
    selectDefault(selection);
  }

  /**
   * Aligns the map to the right screen edge, with its bottom at panelTop + panelHeight. mapImage
   * must already be loaded by loadMap.
   */
  public final void setIconBounds(int bottom) {
     iconWidth = mapImage.getWidth();
     iconHeight = mapImage.getHeight();
     iconX = ScreenMetrics.screenWidth -  iconWidth;
     iconY =  panelHeight +  panelTop -  iconHeight;
  }

  public final void reset() {
    if (restoreSelection) {
      // lastSelection is static, so it carries over to the next instance.
      lastSelection = getSavedState();
    }
    super.reset();
  }

  public final void selectDefault(int index) {
    selectTown(index, 0);
  }

  public final void selectTown(int index, int elapsed) {
    selection = index;
    setTitles(LocalizedText.lookup(townNameKeys[index]), null );
    setMessage(LocalizedText.lookup(townKeys[index]));

    // A town with an unranked challenge shows the locked message until 1000 after elapsed.
    if (this.selection < 4 && GameSettings.hasUnrankedChallenge(this.selection)) {
      lockUntil = elapsed + 1000;
      locked = true;
    }
  }

  public void paintOverlay(Graphics g) {
    super.paintOverlay(g);
    if (locked) {
      g.setFont(Fonts.largeFont);
      drawText(g,  LocalizedText.lookup("LEVEL_LOCKED"), ScreenMetrics
               .scale(50), ScreenMetrics.scale(6400), Graphics.TOP | Graphics.HCENTER, 0x00FF0000, 0);
    }
  }

  /**
   * While locked, the next wakeup is the remaining lock time. Once t passes lockUntil, the lock
   * clears and a redraw is requested.
   */
  public int animate(int t) {
    int result = super.animate(t);
    if (locked) {
      if (t > lockUntil) {
        locked = false;
        needsRedraw = true;
      } else {
      	result = lockUntil - t;
      }
    }
    return result;
  }

  public final void paintIcon(Graphics g) {
    if (mapImage != null) {
      g.drawImage(mapImage, iconX, iconY, Graphics.TOP | Graphics.LEFT);
    }
    // Only townCount markers are drawn, so a hidden last town gets none.
    for (int i = 0; i < townCount; i++) {
      int markerX = markerPositions[i * 2];
      int markerY = markerPositions[i * 2 + 1];
      g.setColor(0xcc0000);
      g.drawRect(markerX - 1, markerY - 1, 2, 2);
      if (i == selection) {
        g.drawRect(markerX - 2, markerY - 2, 4, 4);
        drawCircle(g, markerX, markerY, 0x80CC0000);
      }
    }
  }

  public ActionHandler createController() {
    KeyMap map = new KeyMap();
    map.activeKeyMap = KeyMap.fullKeyMap;
    return map;
  }

  public boolean handleCommand(int command, int elapsed, Object data) {
    boolean handled = true;
    // Any command first clears the locked message.
    locked = false;

    switch (command) {

	    // Confirming a locked town only shows the lock again and is not passed on. Otherwise
	    // selectCommand becomes firstTownId + selection and handling falls through to the default.
	    case -203:
	        if (selection < 4 && GameSettings.hasUnrankedChallenge(selection)) {
	          lockUntil = elapsed + 1000;
	          locked = true;
	          break;
	        }
	        selectCommand = firstTownId + selection;
	        // fall through
	    default:
	        handled = super.handleCommand(command, elapsed, data);
	        break;
	
	      case -201:
	        // Selection wraps around. For example, with 3 towns at selection 0, left gives
	        // (0+2)%3 = 2.
	        selectTown((selection + 1) % townCount, elapsed);
	        pendingArrows = Graphics.RIGHT;
	        break;
	
	      case -202:
	        selectTown((selection + townCount - 1) % townCount, elapsed);
	        pendingArrows = Graphics.LEFT;
	        break;
    }

    needsRedraw = true;
    return handled;
  }

  public static final void loadMap()
    throws IOException
  {
    mapImage = ResourceLoader.loadImage("/map.png");
  }
}
