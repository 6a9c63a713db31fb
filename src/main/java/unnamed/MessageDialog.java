/*
 * Dialog screen that shows a title, word-wrapped message text, a bottom panel with two arrow
 * markers and up to two title lines, and an optional 3D world drawn in an icon area at the bottom
 * right. layout() must run before painting, and init() runs it: it works out text, panel, icon and
 * arrow positions from the given bounds and the screen metrics, wraps the message and allocates
 * the offscreen image. paintOverlay() repaints the offscreen image only when needsRedraw is set
 * but copies it to the screen every frame, while the frame, rule, titles, arrows and world are
 * drawn directly each time. The two soft-key commands are replaced with the commands given to the
 * constructor.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Background;
import javax.microedition.m3g.World;

public class MessageDialog extends BikeMenuScreen
{
      
  /**
   * Key 9902 (labelled BACK) forwards backCmd and key -203 (labelled SELECT) forwards selectCmd. If
   * that command is 0, the key does nothing.
   */
  public MessageDialog(String heading, String message, int selectCmd, int backCmd)
  {
        super(0);
        setTitle(heading);
        this.message = message;
        selectCommand = selectCmd;
        backCommand = backCmd;
        setCommands(LocalizedText.lookup("BACK"), 9902, LocalizedText.lookup("SELECT"), -203);
  }
  
  public void init(GameMidlet display)
  {

      super.init(display);
      // The list area, from menuOffset and getListHeight() pixels tall, becomes the bounds for the
      // whole layout.
      layout(0, menuOffset, ScreenMetrics.screenWidth, getListHeight());
  }
  
  /**
   * Loads the shared heads world, held in a static field for every dialog. If the world has a
   * background, its colour clearing is turned off, so rendering the world draws over the existing
   * pixels instead of clearing them.
   */
  public static final void loadWorlds() throws IOException
  {
        
      headsWorld = ResourceLoader.loadWorld("/heads.m3g");
      
      Background background = headsWorld.getBackground();
      
      if (background != null)
          background.setColorClearEnable(false);
      
  }

  

  public int getSavedState()
  {
      return savedState;
  }
  
  public void restoreState(int state)
  {
      savedState = state;
  }

  /**
   * Uses the alternate key map rather than the default one.
   */
  public ActionHandler createController()
  {
        KeyMap map = new KeyMap();
        map.activeKeyMap = KeyMap.altKeyMap;
        return map;
  }

  public final void layout(int left, int top, int w, int h)
  {
      int sideMargin = 8;
    
      textWidth = w - sideMargin*2;
      textX = left + sideMargin;
      textY = top + 4;
      
      int bottom = top + h;
      
      int iconPanelPaddingLeft = ScreenMetrics.scale(1536);
      // The panel is at least two and a half line heights tall. Example: with lineHeight 16 the
      // minimum is 32 + 8 = 40, which is used whenever the scaled value is smaller.
      iconPanelPaddingLeft = Math.max(iconPanelPaddingLeft, ScreenMetrics.lineHeight * 2 + ScreenMetrics.lineHeight / 2);
      panelHeight = iconPanelPaddingLeft;
      
      panelTop = bottom - iconPanelPaddingLeft;
      
      // The variable now holds the last pixel row, which becomes the bottom edge of the icon.
      iconPanelPaddingLeft = bottom - 1;
      setIconBounds(iconPanelPaddingLeft);
      
      // Wrap width for the lines beside the icon: the icon width is taken off the text width and
      // one margin is given back.
      wrapWidth = textWidth - this.iconWidth + sideMargin; 

      // Counts the whole lines that fit between the text top and the icon top. Example: iconY 200,
      // textY 24 and lineHeight 16 give 176 / 16 = 11 lines.
      maxLines = (this.iconY - this.textY) / ScreenMetrics.lineHeight;
      // textY is shifted only after maxLines is computed, so the line count ignores scrollOffset;
      // setMessage subtracts it again for the viewport top.
      textY += scrollOffset;
      setMessage(message);
      
      arrowSpan = radius * 2;

      centerY = panelTop + (panelHeight / 2);
      leftArrowX = radius * 4;
      rightArrowX = ScreenMetrics.screenWidth - this.iconWidth;
      // Each arrow triangle reaches arrowHalf above and below centerY and arrowHalf outward from
      // its x position.
      arrowHalf = radius/2;
      // Garbage collection runs before the image is allocated; each call to layout() creates a new
      // offscreen image sized from iconWidth and from the span between iconY and panelTop.
      System.gc();
      offscreen = Image.createImage(this.iconWidth, panelTop - this.iconY);
      
      
    
  }
  
  /**
   * Places a square icon of scaled size against the right screen edge, with its lower edge at
   * bottom.
   */
  public void setIconBounds(int bottom) 
  {
      
      iconHeight = ScreenMetrics.scale(37);
      
      iconWidth = ScreenMetrics.scale(37);
      iconY = bottom - iconHeight;
      
      iconX = ScreenMetrics.screenWidth - iconWidth;
      
  }
  
  /**
   * Depends on layout's textWidth, maxLines and wrapWidth. The viewport starts scrollOffset above
   * the shifted textY and is taller by the same amount, so it covers the text plus the scroll
   * area. textBottom records its lower edge for the rule. A null message hides the viewport. In
   * both cases needsRedraw is set, so the offscreen image is rebuilt.
   */
  public final void setMessage(String text)
  {
      this.message = text;
      if (null != this.message)
      {
          this.messageLines = TextWrapper.wrapTextLines(this.message, Fonts.bodyFont, this.textWidth, this.maxLines, this.wrapWidth);
          this.textHeight = (ScreenMetrics.lineHeight * this.messageLines.length);
          setViewport(this.textX, this.textY - this.scrollOffset, this.textWidth, this.textHeight + this.scrollOffset,
                  4);
          textBottom = viewY + viewHeight;
          showViewport = true;
      }
      else
      {
            showViewport = false;
      }
  
      needsRedraw = true;
  }
  
  /**
   * With no world, pending arrow outlines ask for an immediate wake-up (0), so paintArrows can
   * draw and clear them.
   */
  public int animate(int elapsed)
  {

      int result = super.animate(elapsed);
      if (this.sceneWorld != null)
          result = Math.min(result, this.sceneWorld.animate(elapsed));
      else if (this.pendingArrows != 0)
          result = 0;
      return result;
  }
  
  public void paintOverlay(Graphics g)
  {
      if(needsRedraw)
      {
        paintTitle(g);
        paintMessage(g);
        
        // The translation by minus the icon position maps screen coordinates into the image, so
        // the same paint calls used for the screen fill the icon area here.
        Graphics gfx = offscreen.getGraphics();
        gfx.translate(-iconX, -iconY);
        
        Navigator.paintScreen( gfx);
        if (useBackground)
            paintBackground(gfx);
        
        if(showViewport)
            paintViewport(gfx);
        
        paintTitle(gfx);
        paintMessage(gfx);
     }
      
     // Copied every frame, even when nothing new was painted into it.
     g.drawImage(offscreen, iconX, iconY, Graphics.TOP | Graphics.LEFT);
     drawFrame(g, -1, panelTop, ScreenMetrics.screenWidth + 2, panelHeight);
  
      
     // textBottom is set only by setMessage with a non-null message, and the rule reads it.
     if( message != null)
         paintRule(g);
      
     paintTitles(g);

     if (showArrows)
         paintArrows(g);
      
     paintBackdrop(g);
      
  }
  
  public final void paintMessage(Graphics g)
  {
      g.setFont(Fonts.bodyFont);
      if (null != this.message)
          drawLinesFromIndex(g, this.messageLines, this.textX, this.textY, Graphics.TOP | Graphics.LEFT, 16777215, 0);
  }

  public final void paintRule(Graphics g)
  {
      
      drawBracket(g, arrowSpan, centerY, 0, arrowSpan, textBottom, 16, arrowSpan);
  }

  /**
   * The caption is drawn in colour 0xCC0000 on the first line and the subtitle in white on the
   * second, both starting at line1X.
   */
  public final void paintTitles(Graphics g)
  {
      if (null != this.caption)
      {
          g.setColor(13369344);
          g.setFont(Fonts.bodyFont);
          g.drawString(this.caption, this.line1X, this.line1Y, Graphics.TOP | Graphics.LEFT);
      }
      
      if (null != this.subtitle)
      {
          g.setColor(16777215);
          g.setFont(Fonts.bodyFont);
          g.drawString(this.subtitle, this.line1X, this.line2Y, Graphics.TOP | Graphics.LEFT);
      }
  }

  /**
   * Call only after layout(), because this reads leftArrowX, rightArrowX and centerY; prefix must
   * not be null. With a subtitle, both lines share the x that centres the wider one, and the pair
   * sits one line above centerY and at centerY. Alone, the caption is centred on centerY. Example:
   * arrows at 20 and 200 and a caption 60 wide give line1X (220 - 60) / 2 = 80.
   */
  public final void setTitles(String prefix, String suffix)
  {
      this.caption = prefix;
      this.subtitle = suffix;
      int width1;
      int width2;
      if (null != suffix)
      {
          int twiceCenterX = this.leftArrowX + this.rightArrowX;
          width1 = Fonts.bodyFont.stringWidth(prefix);
          width2 = Fonts.bodyFont.stringWidth(suffix);
          this.line1X = (twiceCenterX - Math.max(width1, width2)) / 2;
          this.line1Y = this.centerY - ScreenMetrics.lineHeight;
          this.line2Y = this.line1Y + ScreenMetrics.lineHeight;
      }
      else
      {
          int twiceCenterX = this.leftArrowX + this.rightArrowX;
          width1 = Fonts.bodyFont.stringWidth(prefix);
          this.line1X = (twiceCenterX - width1) / 2;
          this.line1Y = this.centerY - ScreenMetrics.lineHeight / 2;
      }
  }

  /**
   * Both triangles are filled on every paint: the left one points left from leftArrowX, and the
   * right one points right from rightArrowX.
   */
  public final void paintArrows(Graphics g)
  {
      g.setColor(13369344);
      g.fillTriangle(this.leftArrowX - this.arrowHalf, this.centerY, this.leftArrowX, this.centerY - this.arrowHalf,
              this.leftArrowX, this.centerY + this.arrowHalf);
      g.fillTriangle(this.rightArrowX + this.arrowHalf, this.centerY, this.rightArrowX, this.centerY - this.arrowHalf,
              this.rightArrowX, this.centerY + this.arrowHalf);

      g.setColor(16777215);
      // Bits LEFT and RIGHT outline the left and right arrows in white for one paint only, since
      // pendingArrows is cleared below.
      if (0 != (Graphics.LEFT & this.pendingArrows))
      {
          g.drawLine(this.leftArrowX - this.arrowHalf, this.centerY, this.leftArrowX, this.centerY - this.arrowHalf);
          g.drawLine(this.leftArrowX - this.arrowHalf, this.centerY, this.leftArrowX, this.centerY + this.arrowHalf);
          g.drawLine(this.leftArrowX, this.centerY - this.arrowHalf, this.leftArrowX, this.centerY + this.arrowHalf);
      }
      if (0 != (Graphics.RIGHT & this.pendingArrows))
      {
          g.drawLine(this.rightArrowX + this.arrowHalf, this.centerY, this.rightArrowX, this.centerY - this.arrowHalf);
          g.drawLine(this.rightArrowX + this.arrowHalf, this.centerY, this.rightArrowX, this.centerY + this.arrowHalf);
          g.drawLine(this.rightArrowX, this.centerY - this.arrowHalf, this.rightArrowX, this.centerY + this.arrowHalf);
      }
      this.pendingArrows = 0;
  }

  /**
   * Renders sceneWorld into the icon rectangle over the offscreen copy; with no scene, nothing
   * more is drawn.
   */
  public void paintBackdrop(Graphics g)
  {
      if (null != this.sceneWorld)
        renderWorld(this.sceneWorld, g, this.iconX, this.iconY, this.iconWidth, this.iconHeight);
  }

  /**
   * Each soft-key command is replaced by selectCommand or backCommand before it reaches the
   * parent. If the replacement command is 0, the key is consumed and true is returned. All other
   * commands pass through unchanged.
   */
  public boolean handleCommand(int command, int elapsed, Object data)
  {
        boolean result = true;
        switch (command)
        {
        case -203:
            if (0 != this.selectCommand)
                result = super.handleCommand(this.selectCommand, elapsed, data);
            break;
        case 9902:
            if (0 != this.backCommand)
                result = super.handleCommand(this.backCommand, elapsed, data);
            break;
        default:
             result = super.handleCommand(command, elapsed, data);
             break;
        }
      
      return result;
      
  }

  /**
   * Only stored by restoreState() and returned by getSavedState().
   */
  public int savedState;

  /** The option or town chosen with the arrows. */
  public int selection;

  public int textX;

  public int textY;
  public int textWidth;

  public int panelHeight;

  public int panelTop;

  public int iconWidth;

  public int iconHeight;

  public int iconX;

  public int iconY;

  public int arrowSpan;

  public int centerY;

  public int textBottom;

  private Image offscreen;

  public int line1X;

  public int line1Y;

  public int line2Y;

  public boolean showArrows = false;

  public int leftArrowX;

  public int rightArrowX;

  public int arrowHalf;

  /**
   * Bit mask of Graphics.LEFT and Graphics.RIGHT selecting which arrows get a white outline on the
   * next paint.
   */
  public int pendingArrows = 0;

  public String caption;

  public String subtitle;

  /**
   * When set, animate() takes its delay into account and paintBackdrop() renders it.
   */
  public World sceneWorld;
  public static World headsWorld;

  public String message;
  public String[] messageLines;
  public int maxLines;
  public int wrapWidth;
  public int textHeight;
  public int selectCommand;
  private int backCommand;

  
}
