package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A panel with paged menu navigation
 */
public final class PagedMenu extends Panel {

    /** Left soft-key label of the current page. */
    private String leftLabel = null;

    /** Left soft-key command of the current page. */
    private int leftCommand = 0;

    /** Right soft-key label of the current page. */
    private String rightLabel = null;

    /** Right soft-key command of the current page. */
    private int      rightCommand = 0;

    /** Array of left soft-key labels for each page. */
    private String[] leftLabels    = null;

    /** Array of left soft-key commands for each page. */
    private int[]    leftCommands  = null;

    /** Array of right soft-key labels for each page. */
    private String[] rightLabels   = null;

    /** Array of right soft-key commands for each page. */
    private int[]    rightCommands = null;

    /** Fixed title */
    private String fixedTitle;

    /** Message headers */
    private String[] topLines;

    /** Message bodies */
    private String[] bottomLines;

    /** Commands tied to each page */
    private int[]    commands;

    /** Value applied for each page */
    private int[]    pageValues;

    /** Index of the current page */
    public int  pageIndex = 0;

    /** y coord of the arrows indicating paging */
    public int  arrowY;

    /** x coord of the left page arrow */
    public int  leftArrowX;

    /** x coord of the right page arrow */
    public int  rightArrowX;

    /** Height/width of arrows */
    public int  arrowSize;

    /** Flag indicating whether menus should wrap around when paging */
    public boolean wrapAround;

    /** Page index selected on init */
    public int  initialPage;

    /**
     * Construct a panel with PagedMenu navigation
     * 
     * @param title Fixed title text
     * @param messageTitles Header for each page
     * @param messageBodies Body for each page
     * @param commands Command tied to each page
     * @param pageValues Value for each page
     * @param leftLabel Left soft-key label for every page
     * @param leftCommand Left soft-key command for every page
     * @param rightLabel Right soft-key label for every page
     * @param rightCommand Right soft-key command for every page
     * @param wrapAround Whether to wrap around navigation
     */
    public PagedMenu(String title, String[] messageTitles, String[] messageBodies, int[] commands, int[] pageValues,
            String leftLabel, int leftCommand, String rightLabel, int rightCommand,
            boolean wrapAround) {
        // Page 0 feeds the superclass, so every per-page array passed in must hold at least one
        // element.
        super(title,
                messageTitles[0] + "\n" + messageBodies[0], leftLabel, leftCommand, rightLabel, rightCommand,
                pageValues[0]);
        this.fixedTitle = title;
        this.topLines = messageTitles;
        this.bottomLines = messageBodies;
        this.commands = commands;
        this.pageValues = pageValues;
        pageIndex = 0;

        // This constructor leaves leftLabels null, so restoreState keeps these four values for
        // every page.
        this.leftLabel = leftLabel;
        this.leftCommand = leftCommand;
        this.rightLabel = rightLabel;
        this.rightCommand = rightCommand;
        this.wrapAround = wrapAround;
    }

    /**
     * Construct a panel with PagedMenu navigation
     * 
     * @param title Fixed title text
     * @param messageTitles Header for each page
     * @param messageBodies Body for each page
     * @param commands Command tied to each page
     * @param pageValues Value for each page
     * @param leftLabels Left soft-key label for each page
     * @param leftCommands Left soft-key command for each page
     * @param rightLabels Right soft-key label for each page
     * @param rightCommands Right soft-key command for each page
     * @param wrapAround Whether to wrap around navigation
     */
    public PagedMenu(String title, String[] messageTitles, String[] messageBodies, int[] commands, int[] pageValues,
            String[] leftLabels, int[] leftCommands, String[] rightLabels, int[] rightCommands,
            boolean wrapAround) {
        super(title,
                messageTitles[0] + "\n" + messageBodies[0], leftLabels[0], leftCommands[0], rightLabels[0], rightCommands[0],
                pageValues[0]);
        this.fixedTitle = title;
        this.topLines = messageTitles;
        this.bottomLines = messageBodies;
        this.commands = commands;
        this.pageValues = pageValues;
        pageIndex = 0;

        // restoreState indexes these arrays by pageIndex, so each must be at least as long as
        // bottomLines.
        this.leftLabels = leftLabels;
        this.leftCommands = leftCommands;
        this.rightLabels = rightLabels;
        this.rightCommands = rightCommands;
        this.wrapAround = wrapAround;
    }

    /**
     * {@inheritDoc}
     */
    public final void init(GameMidlet game) {

        super.init(game);
        // initialPage is 0 unless set before init, so the menu opens on the first page by default.
        restoreState(initialPage);

    }

    /**
     * Create the key map used by this panel
     */
    public final ActionHandler createController() {

        KeyMap keyMap = new KeyMap();
        keyMap.activeKeyMap = KeyMap.altKeyMap;
        return keyMap;
    }

    /**
     * Return the index of the current page
     */
    public final int getSavedState() {

        return pageIndex;

    }

    /**
     * Switch to the page at the specified index
     * 
     * @param index Page index
     */
    public final void restoreState(int index) {
        pageIndex = index;

        // leftLabels is null only after the single-value constructor; then the current values stay
        // fixed.
        if (leftLabels != null) {
            leftLabel = leftLabels[pageIndex];
            leftCommand = leftCommands[pageIndex];
            rightLabel = rightLabels[pageIndex];
            rightCommand = rightCommands[pageIndex];
        }

        configure(fixedTitle,
                topLines[pageIndex] + "\n" + bottomLines[pageIndex], leftLabel, leftCommand, rightLabel, rightCommand,
                false);
        // Layout runs before height is read, so selectBike sees this page's height and is
        // skipped while it is zero.
        layoutLines(0, menuOffset, Tables.screenWidth, this.getListHeight());
        if (height > 0) {
            selectBike(pageValues[pageIndex], Tables.screenWidth, height);
        }

    }

    /**
     * {@inheritDoc}
     */
    public final boolean handleCommand(int id, int action, Object data) {

        boolean handled = true;
        switch (id) {

        case -201:

            needsRedraw = true;
            // Without wrapping, paging stops on the last index. Pages with a null body are
            // skipped, so at least one body must be non-null or this loop never ends.
            if (wrapAround || pageIndex != bottomLines.length - 1) {
                do {
                    // Example with 3 pages: index 2 moves to (2 + 1) % 3 = 0.
                    pageIndex = (pageIndex + 1) % bottomLines.length;
                } while (null == bottomLines[pageIndex]);
                restoreState(pageIndex);
            }
            break;

        case -202:

            needsRedraw = true;
            if (wrapAround || pageIndex != 0) {
                do {
                    // Adding length first keeps the dividend non-negative, since Java's % keeps
                    // the sign of the dividend: index 0 of 3 gives (0 + 3 - 1) % 3 = 2.
                    pageIndex = (pageIndex + bottomLines.length - 1) % bottomLines.length;
                } while (null == bottomLines[pageIndex]);
                restoreState(pageIndex);
            }
            break;

        case -203:
            // The select command is swapped for the command tied to the current page before the
            // superclass handles it.
            handled = super.handleCommand(commands[pageIndex], action, data);
            break;

        default:
            handled = super.handleCommand(id, action, data);
            break;
        }
        return handled;

    }

    /** Toggled state flag */
    private static boolean toggleState = false;

    /**
     * {@inheritDoc}
     */
    public final void paintOverlay(Graphics g) {

        // Layout is redone on every paint so the arrows follow the current content height.
        layoutLines(0, menuOffset, Tables.screenWidth, this.getListHeight());
        super.paintOverlay(g);
        drawArrows(g);
        g.setFont(UiResources.captionFont);
        drawText(g, lines[0], textX, textY, Graphics.TOP | Graphics.LEFT, 0xff0000, 0);

    }

    /**
     * {@inheritDoc}
     */
    public final void layoutLines(int x, int y, int w, int h) {

        super.layoutLines(x, y, w, h);
        // Arrows sit at the vertical middle of the laid-out area. The right one mirrors the left:
        // margin 4 gives x = 8 and screenWidth - 8.
        arrowY = this.y + height / 2;
        leftArrowX = margin * 2;
        rightArrowX = Tables.screenWidth - leftArrowX;
        arrowSize = margin;

    }

    /**
     * Draw the left and right triangular paging arrows
     * 
     * @param g Graphics context
     */
    public final void drawArrows(Graphics g) {

        g.setColor(0xcc0000);
        // Same tests as handleCommand, so an arrow is drawn only when paging that way would move.
        if (wrapAround || pageIndex != 0) {
            // Tip at leftArrowX - arrowSize points left. The right triangle's tip points right.
            g.fillTriangle(leftArrowX - arrowSize, arrowY, leftArrowX, arrowY - arrowSize, leftArrowX, arrowY + arrowSize);
        }
        if (wrapAround || pageIndex != bottomLines.length - 1) {
            g.fillTriangle(rightArrowX + arrowSize, arrowY, rightArrowX, arrowY - arrowSize, rightArrowX, arrowY + arrowSize);
        }

    }

    /**
     * Flip the static toggle flag
     */
    public static final void toggleFlipped() {
        toggleState = !toggleState;
    }

}
