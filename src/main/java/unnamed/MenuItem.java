package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A menu item tied to a command
 */
public class MenuItem {

    /** String that will be displayed in the list */
    public String  text         = null;

    /** String that will be displayed on the right edge of the list */
    public String  rightText    = null;

    public int     itemId;

    /** Whether the item is currently selected */
    public boolean selected     = false;

    /** Whether the item is drawn as enabled */
    public boolean enabled      = true;

    /** Whether to paint the connector for this item when selected */
    public boolean showArrow    = true;

    public int     itemHeight   = 0;

    public int     topOffset    = 0;

    public int     labelWidth   = Tables.scale(75);

    /** Width of the character 'n' in the menu font */
    private static final int   charWidth    = UiResources.menuFont.charWidth('n');

    /** Horizontal padding */
    public static final int   padding      = charWidth;

    /** Vertical padding */
    public static final int   verticalPad  = UiResources.menuFont.getBaselinePosition() / 4;

    /**
     * Construct a MenuItem tied to a specified command
     * 
     * @param text menu entry's visible label
     * @param itemId tied handler command
     */
    public MenuItem(String text, int itemId) {

        this.itemId = itemId;
        this.text = text;
        topOffset = Tables.menuLineHeight;
        // Height is the menu top offset plus the vertical padding above and below.
        itemHeight = topOffset + (verticalPad * 2);
    }

    /**
     * Construct a MenuItem tied to a specified command and label on the right
     * 
     * @param text menu entry's visible label
     * @param rightText text tied to the right edge
     * @param command tied handler command
     */
    public MenuItem(String text, String rightText, int command) {
        this(text, command);
        this.rightText = rightText;
    }

    /**
     * Write the item bounds into the specified array
     * 
     * @param dims Array receiving x, height and width
     */
    public final void measure(int[] dims) {
        dims[0] = 0;
        if (showArrow) {
            // With the arrow shown, the width is fixed by labelWidth whatever the text. Without
            // it, text must be non-null for stringWidth.
            dims[2] = (labelWidth + 2 + 2);
        } else {
            dims[2] = 2 + padding + UiResources.menuFont.stringWidth(text) + padding;
        }
        // One extra row is counted below the item height.
        dims[1] = itemHeight + 1;
    }

    /**
     * Render the menu item as specified by the parameters
     * 
     * @param g Graphics context
     * @param itemWidth x coord of the right edge of the item
     */
    public void paint(Graphics g, int itemWidth) {

        // The clip is reset to the whole screen in translated coordinates, so the box and
        // connector are not cut by a clip left from earlier painting.
        g.setClip(0 - g.getTranslateX(), 0 - g.getTranslateY(), Tables.screenWidth, Tables.screenHeight);
        int itemX = 0 + padding + 2;
        int itemY = 0 + verticalPad + 1;
        int textColor = 0xffffff;
        int textFlags = Graphics.TOP | Graphics.LEFT;
        g.setFont(UiResources.menuFont);
        if (!enabled) {
            // The disabled color is overridden back to white when the item is selected.
            textColor = 0x880000;
        }
        String label = text;
        if (selected) {
            textColor = 0xffffff;
            // The box starts at x = 2, padding to the left of the text. Selected items need
            // non-null text for the width below.
            int squareX = itemX - padding;
            int squareY = itemY - verticalPad;
            int squareW = UiResources.menuFont.stringWidth(label) + padding + padding;
            int squareH = itemHeight;
            g.setColor(0x000000);
            g.fillRoundRect(squareX, squareY, squareW, squareH, charWidth, charWidth);
            g.setColor(0xffffff);
            // One pixel smaller because MIDP outlines cover width + 1 by height + 1 pixels.
            g.drawRoundRect(squareX, squareY, squareW - 1, squareH - 1, charWidth, charWidth);
            if (showArrow) {
                // The connector runs from the right edge itemWidth back to the box's right edge,
                // at the box's vertical middle.
                drawConnector(g, itemWidth, squareY + squareH / 2, squareX + squareW, squareY + squareH / 2);
            }
        }
        if (text != null)
            MenuScreen.drawText(g, label, itemX, itemY, textFlags, textColor, 0);
        if (rightText != null) {
            // The right label is anchored at its right edge on itemWidth.
            MenuScreen.drawText(g, rightText, itemWidth, itemY, Graphics.RIGHT | Graphics.TOP, textColor, 0);
        }

    }

    /**
     * Draw the connector between the selected label and the right edge
     * 
     * @param g Graphics context
     * @param startX x coord of the connector start
     * @param startY y coord of the connector start
     * @param endX x coord of the connector end
     * @param endY y coord of the connector end
     */
    public final void drawConnector(Graphics g, int startX, int startY, int endX, int endY) {

        if (rightText == null) {
            BikeMenuScreen.drawBracket(g, startX, startY, 0xff660000, endX, endY, 4, endX);
        } else {

            g.setColor(0xffffff);
            g.drawLine(startX, startY, endX, endY);
            int rightWidth = UiResources.menuFont.stringWidth(rightText);
            // The clip is saved here and restored after the two half circles.
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipWidth = g.getClipWidth();
            int clipHeight = g.getClipHeight();

            // Clipping right of startX keeps only the right half of this circle.
            g.setClip(startX, clipY, clipWidth, clipHeight);
            BikeMenuScreen.drawCircle(g, startX, startY, 0xff660000);

            // Clipping left of startX - rightWidth keeps the left half. With the rectangle below
            // it forms a rounded band behind the right text.
            g.setClip(0, clipY, startX - rightWidth, clipHeight);
            BikeMenuScreen.drawCircle(g, startX - rightWidth, startY, 0xff660000);

            g.setClip(clipX, clipY, clipWidth, clipHeight);
            g.setColor(0xff660000);
            g.fillRect(startX - rightWidth, startY - BikeMenuScreen.radius, rightWidth, (2 * BikeMenuScreen.radius));

            g.setColor(0xffffff);
            g.drawLine(startX - rightWidth, startY - BikeMenuScreen.radius, startX, startY - BikeMenuScreen.radius);
            g.drawLine(startX - rightWidth, startY + BikeMenuScreen.radius, startX, startY + BikeMenuScreen.radius);
        }

    }

    /** 
     * Remove the arrow painted for this menu item
     */
    public final void hideArrow() {
        showArrow = false;
    }

    /**
     * Used in calculating menu item widths when arranged into a menu column
     * 
     * @param screenWidth Available width
     */
    public final int getPreferredWidth(int screenWidth) {
        // Always Integer.MAX_VALUE, whatever screenWidth is passed.
        return Integer.MAX_VALUE;
    }

    /**
     * Pass this item's command to the specified handler
     */
    public final void activate(EventHandler handler, int action) {
        // The handler's return value is not passed back to the caller.
        handler.handleEvent(itemId, action, null);

    }

}
