/*
 * Shows a sequence of startup logos. loadLogo(index) returns the image for entry index +
 * skipCount, taken from logoPaths or from finalLogoPaths when finalLogo is set. "string:" entries
 * are drawn as wrapped localized text into a new image, and entries that throw IOException are
 * skipped. When the sequence ends, finish either exits the application for the final sequence or
 * adds the next screen.
 */
package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoLayer extends LogoScreen {

   private boolean finalLogo;

   public static final String[] logoPaths = new String[] {
      "/operatorlogo1.png",
      "/startlogo1.png",
      "string:LEGAL_STUFF",
      "/startlogo3.png"
   };
   public static final String[] finalLogoPaths = new String[] {
         "string:LEGAL_STUFF",
      };
   
   /**
    * With skipCount at -1, index 1 reads paths[0].
    */
   public int skipCount = -1;

   public LogoLayer(boolean finalLogo) {
      this.finalLogo = finalLogo;
   }

   public final int animate(int time) {
      super.animate(time);
      // nextStage is called on every animate call, after the base animation.
      GameApplication.nextStage();
      return 1;
   }

   public final void finish(boolean canSkipToMenu) {
      super.finish(canSkipToMenu);
      
      if (finalLogo) {
         // The final sequence ends the application instead of moving on to another screen.
         GameApplication.getInstance().exit();
      } else {
         if (canSkipToMenu) {
            context.addEntity(new LoadingScreen());
         } else {
         	context.addEntity(new AutoAdvanceScreen());
         }
      }
   }

   public final Image loadLogo(int index) {
      new StringBuffer().append("GameLogoLayer.loadLogo (").append(index).append("), skip count = ")
            .append(skipCount).append(", final = ").append(finalLogo).toString();
      String[] paths = logoPaths;
      if (finalLogo)
         paths = finalLogoPaths;
      // entries that fail to load are skipped by advancing skipCount
      while (index + skipCount < paths.length) {
         try {
	         String path = paths[index + skipCount];
            new StringBuffer().append("fileName [").append(index + skipCount).append("] = ").append(path).toString();
	         // "string:" entries are rendered as wrapped localized text instead of loaded from a file
	         if (path.startsWith("string:")) {
	            // Drops the 7-character "string:" prefix, leaving a key such as LEGAL_STUFF for
	            // LocalizedText.lookup.
	            String text = path.substring(7);
	            new StringBuffer().append("...string name ").append(text).toString();
	            text = LocalizedText.lookup(text);
	            int scaledW = ScreenMetrics.scale(90);
	            // The text is wrapped to the same scaled width that the image is created with, so
	            // no line runs past the image edge.
	            String[] lines = TextWrapper.wrapText(text, Fonts.font, scaledW);
	            // The height is capped at the screen height, so wrapped lines below that are cut off.
	            int h = Math.min( ScreenMetrics.screenHeight, lines.length * ScreenMetrics.lineHeight);
	            new StringBuffer().append("...create image ").append(scaledW).append("x").append(h).toString();
	            Image image = Image.createImage(scaledW, h);
	            Graphics graphics = image.getGraphics();
	            graphics.setFont(Fonts.font);
	            BikeMenuScreen.drawLinesFromIndex( graphics, lines, 0, 0, Graphics.TOP | Graphics.LEFT, 0, 0x00FFFFFF);
	            return image;
            } else {
               return Image.createImage(path);
	         }
         } catch (IOException e) {
            // skipCount keeps its value across calls, so one failed entry also shifts every later
            // index by one. The loop then retries with the next path.
            skipCount++;
         }
      }
      
      // Reached once index + skipCount runs past the end of the chosen path array.
      return null;
   }

}
