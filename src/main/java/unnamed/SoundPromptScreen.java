/*
 * First screen, asking whether to enable sounds: it paints a title image, a framed and wrapped
 * prompt, and NO/YES soft keys, and listens to its own key events. An event 9901 or 9900 records
 * the answer in the static soundsEnabled flag (true only for 9901), recycles this screen and adds
 * a LogoLayer. animate() calls GameApplication.nextStage() on every tick and asks to be woken
 * again after 1.
 */
package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundPromptScreen extends BaseScreen implements EventHandler
{
	/**
	 * The image is loaded into a static field on each construction; if loading fails, the
	 * exception is ignored and the field keeps its previous value.
	 */
	public SoundPromptScreen()
	{
		
		try
		{
            titleImage = Image.createImage("/loadscreen_title.png");
		}
		catch (IOException e)
		{
			}
	}

	public final void init(GameMidlet host)
	{
		super.init(host);
		addListener(this);
	}

	public final int animate(int elapsed)
	{
		GameApplication.nextStage();
		return 1;
	}

	public final void paint(Graphics g)
	{
		// The screen size is refreshed on every paint, before any position is worked out from it.
		ScreenMetrics.screenWidth = this.context.getScreenWidth();
		ScreenMetrics.screenHeight = this.context.getScreenHeight();
		g.setColor(0);
		g.fillRect(0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
		int titleX = ScreenMetrics.scale(50);
		int titleY = ScreenMetrics.scale(1638400);
		g.drawImage(titleImage, titleX, titleY, Graphics.TOP | Graphics.HCENTER);
		int softKeyRowTop = ScreenMetrics.screenHeight - 1 - Fonts.smallFont.getHeight();
		int totalSpan = titleY + titleImage.getHeight() + softKeyRowTop;
		// The prompt is centred between the bottom of the title image and the line above the
		// small-font row. For example, an image at 40 that is 60 tall, with softKeyRowTop 300, gives
		// startY 200.
		int startY = totalSpan / 2;
		drawCenteredText(g, startY, LocalizedText.lookup("ENABLE_SOUNDS"));
		drawButtons(g);
	}

	/**
	 * Wraps text to a scaled width, centres the block vertically on y and frames it with 4 pixels
	 * of padding on each side. Example: 3 lines of height 16 around y 200 give top 176 and a frame
	 * from 172 that is 56 tall.
	 */
	public static final void drawCenteredText(Graphics g, int y, String text)
	{
		int maxW = ScreenMetrics.scale(87);
        String[] lines = TextWrapper.wrapText(text, Fonts.bodyFont, maxW);
		int lineH = ScreenMetrics.lineHeight;
		int totalH = lineH * lines.length;
		int top = y - totalH / 2;
		int frameX = (ScreenMetrics.screenWidth - maxW) / 2 - 4;
		int frameY = top - 4;
		int frameW = maxW + 8;
		int frameH = totalH + 8;
		BikeMenuScreen.drawFrame(g, frameX, frameY, frameW, frameH);
		g.setFont(Fonts.bodyFont);
		int textX = ScreenMetrics.scale(50);
		BikeMenuScreen.drawLinesFromIndex(g, lines, textX, top, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
	}

	private void drawButtons(Graphics g)
	{
        String no = BikeMenuScreen.checkString(LocalizedText.lookup("NO"));
        String yes = BikeMenuScreen.checkString(LocalizedText.lookup("YES"));
		BikeMenuScreen.paintSoftKeys(g, no, yes);
	}

	/**
	 * Returns true for every event, so each one counts as handled even when it is ignored.
	 */
	public final boolean handleEvent(int event, int elapsed, Object payload)
	{
		if (event == 9901 || event == 9900)
		{
			soundsEnabled = event == 9901;
			this.context.recycleEntity(this);
			this.context.addEntity(new LogoLayer(false));
		}
		return true;
	}

	public final ActionHandler createController()
	{
		KeyMap map = new KeyMap();
		map.activeKeyMap = KeyMap.defaultKeyMap;
		return map;
	}

	public static Image titleImage;

	public static boolean soundsEnabled = false;
}
