/*
 * Shows a loading screen while ResourceLoader works: a logo, a background image and a progress bar
 * that fills as loading advances. The constructor takes over the title image from
 * SoundPromptScreen and clears that static field. animate polls for completion and returns 500 on
 * each call. When loading is done it leaves the context and moves on to screen 1. paint redraws
 * the bar only when the progress value has changed.
 */
package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScreen extends BaseScreen
{
  private String loadingText;
  /**
   * Starts at -1, so the first paint draws unless the loader reports -1.
   */
  private int lastProgress = -1;
  private Image loadScreenImage;
  private Image logoImage;
  /**
   * Static, so requestRedraw can force the full background to be drawn again before any instance
   * paints.
   */
  private static boolean redrawPending = true;

  public LoadingScreen() { super(0);
    this.loadingText = LocalizedText.lookup("LOADING");
    try {
      this.loadScreenImage = Image.createImage("/loadscreen.png");
      this.logoImage = SoundPromptScreen.titleImage;
      // Clearing the field leaves this screen the only holder of the logo here.
      SoundPromptScreen.titleImage = null;
    } catch (IOException e) {
      e.printStackTrace();
    }
    GameApplication.getInstance().showStartScreen();
  }

  /**
   * When loading completes, the screen unregisters itself and pushes screen 1. The sound flag is
   * copied into the musicOn setting, then reset to true.
   */
  public final int animate(int elapsed)
  {
    if (ResourceLoader.isComplete()) {
      this.context.recycleEntity(this);

      GameSettings.setMusicOn(SoundPromptScreen.soundsEnabled);
      SoundPromptScreen.soundsEnabled = true;
      Navigator.pushScreen(1);
    }

    return 500;
  }

  public final void paint(Graphics g)
  {
    // Nothing is drawn unless the progress has changed since the last paint.
    if (ResourceLoader.getProgress() == this.lastProgress) {
      return;
    }
    this.lastProgress = ResourceLoader.getProgress();
    int barWidth = ScreenMetrics.scale(75);
    int barHeight = ScreenMetrics.scale(1638400);
    int barX = (ScreenMetrics.screenWidth - barWidth) / 2;
    // The bar is centred horizontally and sits one scaled margin above the bottom edge.
    int barY = ScreenMetrics.screenHeight - barHeight - ScreenMetrics.scale(1638400);
    // Without a background image, the full frame is drawn only while a redraw is pending. Later
    // paints draw just the fill over what is already on screen.
    if ((null != this.loadScreenImage) || (redrawPending)) {
      redrawPending = false;
      g.setColor(0);
      g.fillRect(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
      if (null != this.loadScreenImage) {
        int imageX = ScreenMetrics.scale(50);
        int imageY = ScreenMetrics.scale(1638400);
        g.drawImage(this.logoImage, imageX, imageY, Graphics.TOP | Graphics.HCENTER);
        // Centres the background image halfway between the bottom of the logo and the top of the
        // bar.
        imageY = (imageY + this.logoImage.getHeight() + barY) / 2;
        g.drawImage(this.loadScreenImage, imageX, imageY, Graphics.HCENTER | Graphics.VCENTER);
      }
      g.fillRect(barX, barY, barWidth, barHeight);
      g.setColor(16777215);
      g.drawRect(barX, barY, barWidth, barHeight);
      g.setFont(Fonts.labelFont);
      // Anchored at the bottom, the label sits just above the bar's top-left corner.
      g.drawString(this.loadingText, barX, barY, Graphics.BOTTOM | Graphics.LEFT);
    }

    int innerHeight = barHeight - 1 - 2;
    int innerWidth = barWidth - 1 - 2;
    // The fill sits 2 pixels inside the border. With an inner width of 72 and progress 50 it is 36
    // wide.
    int fillWidth = innerWidth * this.lastProgress / 100;
    barX += 1 + 1;
    barY += 1 + 1;
    g.setColor(13369344);
    g.fillRect(barX, barY, fillWidth, innerHeight);
  }

  public static final void requestRedraw() {
    redrawPending = true;
  }
}
