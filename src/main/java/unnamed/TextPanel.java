package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu screen that shows a title and a body text wrapped into lines
 * inside the content area of a `BikeMenuScreen`, with two soft-key commands.
 */
public class TextPanel extends BikeMenuScreen {

	public int textX, textY; // top-left screen coordinates of the rendered text block

	public int textWidth, textHeight; // pixel dimensions of the text area

	public int marginX, marginY; // horizontal/vertical margins subtracted from the panel bounds

	public int boxX, boxY; // bottom-right screen coordinates of the text area

	public String body; // body text displayed within the panel

	public String[] lines; // wrapped lines of the body text

	public int linesHeight; // total pixel height of all wrapped lines

	private boolean centered; // whether the text area uses the fixed inset layout

	public TextPanel(String heading, String body, String leftLabel, int leftEvent, String rightLabel, int rightEvent, boolean centeredText) {
		super(0);
		this.configure(heading, body, leftLabel, leftEvent, rightLabel, rightEvent, centeredText);
	}

	public final void configure(String heading, String body, String leftLabel, int leftEvent, String rightLabel, int rightEvent, boolean centeredText) {
		this.body = body;
		this.centered = centeredText;

		this.setTitle(heading);
		this.setCommands(leftLabel, leftEvent, rightLabel, rightEvent);
	}

	@Override
	public void init(GameMidlet gameMidlet) {
		super.init(gameMidlet);
		// Lays the text out across the full panel width, from menuOffset down through the list
		// height.
		layoutLines(0, menuOffset, Tables.screenWidth, getListHeight());
	}

	/**
	 * Centred layout uses a 4-px inset, widened by 2 px and shifted left by 1. The other layout
	 * uses 8-px margins. Example, width 240: the centred layout gives textWidth 234 at left+3, the
	 * other 224 at left+8.
	 */
	public void layoutLines(int left, int top, int width, int height) {
		if (centered) {
			textWidth = width - 8 + 2;
			textHeight = height - 8;

			textX = left + 4 + -1;
			textY = top + 4;
		} else {
			textWidth = width - 16;
			textHeight = height;

			textX = left + 8;
			textY = top + 8;
		}

		// Text starts lower or higher by the current scroll offset.
		textY += scrollOffset;

		// Subclasses must set marginX and marginY before init. With margins of 0, the box reaches
		// the panel edge.
		boxX = left + width - marginX;
		boxY = top + height - marginY;

		int maxWidth = boxX - textX;
		// Number of whole lines that fit; for example, 100 px at a 14-px line height gives 7.
		int lineCount = (boxY - textY) / Tables.lineHeight;

		lines = TextWrapper.wrapTextLines(body, Fonts.textFont, textWidth, lineCount, maxWidth);
		linesHeight = lines.length * Tables.lineHeight;

		// The centred layout keeps a fixed viewport height; otherwise the viewport is as tall as
		// the wrapped lines.
		setViewport(textX, textY, textWidth, centered ? textHeight : linesHeight, 4);
		showViewport = true;
	}

	@Override
	public void paintOverlay(Graphics graphics) {
		paintTitle(graphics);

		graphics.setFont(Fonts.textFont);
		drawLinesFromIndex(graphics, lines, textX, textY, Graphics.TOP | Graphics.LEFT, 16777215,
				0);
	}

}
