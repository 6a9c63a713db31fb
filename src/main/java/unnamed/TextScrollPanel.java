/*
 * Shows a scrolling page of wrapped text. layout wraps the text and derives the page step and
 * content height. The scroll commands move the target scrollLimit by a page, and animate eases
 * scrollPos toward that target. paintOverlay draws a scrollbar and clips to the text area, then
 * shifts the content by -scrollPos so that paintLines draws only the lines inside the clip.
 */
package unnamed;

import game.GameApplication;

import javax.microedition.lcdui.Graphics;

public final class TextScrollPanel extends BikeMenuScreen {

	private int textX;
	private int textY;
	private int textWidth;
	private int textHeight;
	private final String text;
	
	private String[] lines;
	private int contentHeight;
	private int pageSize;
	private int scrollLimit;
	private int scrollPos;

	private static boolean collapsed;

	public TextScrollPanel(String title, String message) {
		super(0);
		showViewport = true;
		text = message;
		setTitle(title);
		layout(4, menuOffset + 4, ScreenMetrics.screenWidth  - 8,
									getListHeight() - 8);
		setCommands(LocalizedText.lookup("BACK"), 9902,
        null, 0);
	}

	/**
	 * The parameters are the x, y, width and height of the text area.
	 */
	public final void layout(int x, int y, int width, int height) {
		textX = x;
		textY = y;
		textWidth = width;
		textHeight = height;
		// A page step is two lines shorter than the visible area, so two lines of the previous
		// page stay in view. For example, height 200 and lineHeight 20 give 160.
		pageSize = textHeight - (ScreenMetrics.lineHeight << 1);
		lines = TextWrapper.wrapText(text, Fonts.font, textWidth);
		// Half a line of padding is added below the text. For example, 10 lines at 16 give 168.
		contentHeight = lines.length * ScreenMetrics.lineHeight + ScreenMetrics.lineHeight / 2;
		setViewport(0, textY, ScreenMetrics.screenWidth, textHeight, 4);
	}

	public final void paintOverlay(Graphics g) {
		if (needsRedraw) {
			paintTitle(g);
		}

		int barX = textX + textWidth + 1;
		g.setColor(0x660000);
		g.fillRect(barX, textY, 1, textHeight - 1);

		if (needsScrollbar()) {
			// The thumb is sized and placed in proportion to the content. With textHeight 100 and
			// contentHeight 400 it is 25 high, and scrollPos 200 puts it 50 down.
			int barH = textHeight * textHeight / contentHeight;
			int barY = textHeight * scrollPos / contentHeight;
			g.setColor(0xcc0000);
			g.fillRect(barX, textY + barY + 1, 1, barH - 1);
		}

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.setClip(textX, textY, textWidth, textHeight);
		g.setColor(0x000000);
		g.fillRect(textX, textY, textWidth, textHeight);

		// The clip moves with the translation, so the clip top that paintLines reads is textY +
		// scrollPos in content coordinates.
		g.translate(0, -scrollPos);
		g.setColor(0x00FFFFFF);
		paintLines(g);
		// Resets the translation to zero absolute, not merely undoing -scrollPos.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public final void paintLines(Graphics g) {
		g.setColor(0x00FFFFFF);
		g.setFont(Fonts.font);
		int startLine = (g.getClipY() - textY) / ScreenMetrics.lineHeight;
		int endLine = (g.getClipY() - textY + g.getClipHeight()) / ScreenMetrics.lineHeight + 1;
		if (endLine >= lines.length) {
			endLine = lines.length - 1;
		}

		int lineY = textY + startLine * ScreenMetrics.lineHeight;
		for (int i = startLine; i <= endLine; i++) {
			g.drawString(lines[i], textX, lineY, Graphics.TOP | Graphics.LEFT);
			lineY += ScreenMetrics.lineHeight;
		}
	}

	public final int animate(int t) {
		if (scrollPos == scrollLimit) {
			return Integer.MAX_VALUE;
		}
		// move halfway towards the target each step
		if (scrollPos < scrollLimit) {
			// The +1 rounds up so the target is actually reached. Moving from 0 toward 10 steps
			// through 5, 8, 9 and 10, and it returns 66 until scrollPos equals scrollLimit.
			scrollPos = (scrollPos + scrollLimit + 1) / 2;
		} else {
			scrollPos = (scrollPos + scrollLimit - 1) / 2;
		}
		return 66;
	}

	public final boolean handleCommand(int id, int elapsed, Object payload) {
		boolean handled = true;
		switch (id) {
			case 9900:
			case -100:
			  Navigator.popScreen();
			  break;
			case -201:
			  scrollLimit += pageSize;
			  // The target is capped so the last line can sit at the bottom at most, and it is
			  // held at 0 when the text fits.
			  if (scrollLimit > contentHeight - textHeight) {
			    scrollLimit = contentHeight - textHeight;
			    if (scrollLimit < 0) {
			      scrollLimit = 0;
			    }
			  }
			  // Wakes the application so animate runs again and starts easing toward the new
			  // target.
			  GameApplication.getInstance().wake();
			  break;
			case -202:
			  scrollLimit -= pageSize;
			  if (scrollLimit < 0) {
			    scrollLimit = 0;
			  }
			  GameApplication.getInstance().wake();
			  break;
			default:
			  handled = false;
			  break;
		}

		return handled;
	}

	private boolean needsScrollbar() {
		if (contentHeight > textHeight) {
			return true;
		}
		return false;
	}

	public static final void toggleCollapsed() {
		collapsed = !collapsed;
	}
	
}
