/*
 * Shows a black screen with a resume prompt and a CONTINUE soft key. Any command brings back the
 * earlier screen and resumes the media tracks of every entity in the running midlet that has any.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ResumeScreen extends BikeMenuScreen
{
  public ResumeScreen()
  {
    super(10);
  }

  public final void paint(Graphics g) {
    // The base paint runs first, and the black fill then covers everything it drew.
    super.paint(g);

    g.setColor(0);
    g.fillRect(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);

    String prompt = LocalizedText.lookup("CONFIRM_RESUME");

    // The text's top is placed so the line is centred. With a screen height of 320 and a font
    // height of 20 it starts at y 149.
    SoundPromptScreen.drawCenteredText(g, (ScreenMetrics.screenHeight - 1 - Fonts.bodyFont.getHeight()) / 2, prompt);

    paintSoftKeys(g, null, checkString(LocalizedText.lookup("CONTINUE")));
  }

  public final boolean handleCommand(int command, int elapsed, Object data)
  {
    // Restores the previous screen first, then resumes the media tracks of every entity that has
    // one.
    Navigator.restoreScreen();

    MediaTrackList tracks = null;
    Vector entities;

    // Every entity in the list is cast to BaseScreen, so the list may hold only screens.
    if (null != (entities = GameMidlet.current.entities)) {
      BaseScreen screen = null;
      for (int i = 0; i < entities.size(); i++) {
        screen = (BaseScreen)entities.elementAt(i);
        if (null != (tracks = screen.mediaTracks)) {
          tracks.resumeFirstThree();
        }
      }
    }

    // Returns true whatever the command, so every command is treated as handled.
    return true;
  }
}
