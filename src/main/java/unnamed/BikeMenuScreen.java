/*
 * Base menu screen that paints either a 3D background or the screen beneath it, an optional black
 * framed viewport, a title and two soft key labels, and turns menu command ids into navigation,
 * settings and screen changes. Painting is gated by needsRedraw: requestRedraw sets it, paint
 * draws the base layers only while it is set, and the flag is cleared after paintOverlay. Static
 * state (title image, both M3G worlds, viewport rectangle, menuOffset) is shared by every
 * instance. loadTitle must run before paintTitle, and backgrounds and bikes appear only after
 * loadWorlds. Static helpers draw outlined text and translucent circles with connector lines, and
 * switch cameras and visible nodes inside bikeWorld.
 */
package unnamed;

import game.GameApplication;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.World;

public class BikeMenuScreen extends BaseScreen implements EventHandler
{
    /**
     * Circle radius taken from the label font, e.g. height 16 with baseline 12 gives (16 + 6) / 2
     * = 11.
     */
    public static final int radius = (Fonts.labelFont.getHeight() + Fonts.labelFont.getBaselinePosition() / 2) / 2;

    /**
     * Scratch row for translucent circle fills, one pixel wider than the diameter; shared by every
     * drawCircle call and refilled with the colour on each call.
     */
    private static int[] rowBuffer = new int[radius * 2 + 1];

    public String title = null;

    /**
     * Same order and length (four) as the description and nation key tables, so one index selects
     * a character in all three.
     */
    public static final String[] characterNameKeys = {
            "CHARACTER_1_NAME",
            "CHARACTER_2_NAME",
            "CHARACTER_3_NAME",
            "CHARACTER_4_NAME"
    };

    public static final String[] characterDescKeys = {
            "CHARACTER_1_DESC",
            "CHARACTER_2_DESC",
            "CHARACTER_3_DESC",
            "CHARACTER_4_DESC"
    };

    public static final String[] characterNationKeys = {
            "CHARACTER_1_NATION",
            "CHARACTER_2_NATION",
            "CHARACTER_3_NATION",
            "CHARACTER_4_NATION"
    };

    /**
     * Node ids in a loaded world; selectBikeVariant shows the node at the variant index and hides
     * the others.
     */
    public static final int[] bikeNodeIds = {
            91352416,
            572706858,
            204841275,
            797228657
    };

    public static World backgroundWorld;
    public static World bikeWorld;

    /**
     * Viewport rectangle, already grown by padding in setViewport and drawn by paintViewport.
     */
    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    public static Image titleImage;
    /**
     * Both set by loadTitle; titleAreaHeight is the image height plus titleY of space above and
     * below it.
     */
    public static int titleAreaHeight = 0;
    public static int titleY = 0;

    /**
     * Top of the menu list, equal to titleAreaHeight after loadTitle; getListHeight subtracts it.
     */
    public static int menuOffset = 0;

    /**
     * Gates the base layers in paint and all of paintTitle; cleared at the end of each paint.
     */
    public boolean needsRedraw = true;
    public int scrollOffset = 0;
    /**
     * Chosen through setDrawFlags: background world or Navigator's screen, plus an optional
     * viewport frame.
     */
    public boolean useBackground = true;
    public boolean showViewport = false;
    /** Half the size of the paging arrows. */
    public static final int margin = radius / 2;

    private String leftLabel;
    private String rightLabel;
    /**
     * Targets that commands 9900 and 9901 are forwarded to, set by setCommands.
     */
    private int leftCommandId;
    private int rightCommandId;

    public BikeMenuScreen(final int layer)
    {
       super(layer);
    }


    /**
     * Registers this screen as its own listener, then, when a background world is loaded, advances
     * its animation to a random time below 33333.
     */
    public void init(GameMidlet midlet)
    {
        super.init(midlet);
        this.addListener(this);

        if (backgroundWorld != null)
        {
            int animTime = Math.abs(GameApplication.nextRandom()) % 33333;
            backgroundWorld.animate(animTime);
        }
    }

    public void reset()
    {
        // The listener is removed before the base reset runs, undoing what init added.
        this.removeListener(this);
        super.reset();
    }

    public int getSavedState()
    {
        return 0;
    }

    public void restoreState(int state)
    {
    }

    public final void requestRedraw()
    {
        needsRedraw = true;
    }

    /**
     * Every branch returns true, so each id counts as handled, and ids without a case are pushed
     * as screens. Example: 9900 with leftCommandId 9902 recurses into the 9902 case and pops the
     * screen.
     */
    public boolean handleCommand(int id, int elapsed, Object data)
    {
        switch (id) {
            // Ignored ids: nothing happens, but they are still reported as handled.
            case -202:
            case -201:
            case 0:
                break;

            case 7:
                // Removes this entity before adding a new logo layer.
                GameApplication.getInstance().recycleEntity(this);
                GameApplication.getInstance().addEntity(new LogoLayer(true));
                break;

            case 405:
                // Settings are reset and saved before leaving, so the stored settings match the
                // defaults.
                GameSettings.resetDefaults();
                GameSettings.saveSettings();
                Navigator.popScreen();
                return true;

            case 9900:
                return handleCommand(leftCommandId, elapsed, data);

            case 9901:
                return handleCommand(rightCommandId, elapsed, data);

            case 9902:
                Navigator.popScreen();
                return true;

            // 9908 drops two states and 9907 drops one, and each then pops the screen.
            case 9908:
                Navigator.dropTopState();
                // falls through: drops one more state before popping
            case 9907:
                Navigator.dropTopState();
                Navigator.popScreen();
                break;

            case 20502:
                // The key table is copied and saved before the pop.
                GameSettings.copyKeyTable();
                GameSettings.saveSettings();
                Navigator.popScreen();
                break;

            default:
                Navigator.pushScreen(id);
                break;
        }

        return true;
    }

    /**
     * Events from the key map arrive here and are handled as commands.
     */
    public boolean handleEvent(int id, int elapsed, Object data)
    {
        return handleCommand(id, elapsed, data);
    }

    /**
     * Returns Integer.MAX_VALUE whatever elapsed is.
     */
    public int animate(int elapsed)
    {
        return Integer.MAX_VALUE;
    }

    /**
     * Base layers repaint only after requestRedraw, but paintOverlay runs on every call and before
     * the flag is cleared. An override can therefore still see needsRedraw set, which paintTitle
     * relies on.
     */
    public void paint(Graphics graphics)
    {
        if (this.needsRedraw) {
            if (this.useBackground) {
                paintBackground(graphics);
            } else {
                Navigator.paintScreen(graphics);
            }

            if (this.showViewport) {
                paintViewport(graphics);
            }

            paintCommands(graphics);
        }

        paintOverlay(graphics);
        this.needsRedraw = false;
    }

    public void paintOverlay(Graphics graphics)
    {
    }

    /**
     * Renders across the whole screen; does nothing until loadWorlds has set backgroundWorld.
     */
    public static final void paintBackground(Graphics graphics)
    {
        if (backgroundWorld != null) {
            renderWorld(backgroundWorld, graphics, 0, 0, ScreenMetrics.screenWidth, ScreenMetrics.screenHeight);
        }
    }

    public final void paintViewport(Graphics graphics)
    {
        drawFrame(graphics, viewX, viewY, viewWidth, viewHeight);
    }

    /**
     * The border uses width - 1 and height - 1, so it stays inside the filled area.
     */
    public static final void drawFrame(Graphics graphics, int x, int y, int width, int height)
    {
        graphics.setColor(0x000000);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(0xFFFFFF);
        graphics.drawRect(x, y, width - 1, height - 1);
    }

    public final void setDrawFlags(boolean useBackground, boolean showViewport)
    {
        this.useBackground = useBackground;
        this.showViewport = showViewport;
    }

    /**
     * The release sits in finally so the shared Graphics3D is unbound even if render throws; M3G
     * will not bind a new target while one is still bound.
     */
    public static final void renderWorld(World world, Graphics graphics, int x, int y, int w, int h)
    {
        Graphics3D renderer = GameApplication.graphics3D;

        renderer.bindTarget(graphics);
        try {
            renderer.setViewport(x, y, w, h);
            renderer.render(world);
        } finally {
            renderer.releaseTarget();
        }
    }

    /**
     * Sets the title and the BACK (9902) and SELECT (-203) commands, then builds one item per
     * label. ids, and descriptions when it is not null, must be at least as long as labels. Null
     * labels or ids return null without adding items or requesting music track 1.
     */
    public final MenuItem[] buildMenu(String title, MenuContainer container, String[] labels, String[] descriptions, int[] ids)
    {
        MenuItem[] items;

        setTitle(title);
        setCommands(LocalizedText.lookup("BACK"), 9902, LocalizedText.lookup("SELECT"), -203);

        if (labels == null || ids == null) {
            items = null;
        } else {
            items = new MenuItem[labels.length];

            for (int i = 0; i < items.length; ++i) {
                // A null descriptions array or entry makes a label-only item.
                if (descriptions == null || descriptions[i] == null) {
                    items[i] = new MenuItem(labels[i], ids[i]);
                } else {
                    items[i] = new MenuItem(labels[i], descriptions[i], ids[i]);
                }

                container.addItem(items[i]);
            }

            GameApplication.getInstance().soundManager.requestTrack(1);
        }

        return items;
    }

    /**
     * Wraps the text in brackets, e.g. "Bikes" becomes "[ Bikes ]"; null clears the title.
     */
    public final void setTitle(String title)
    {
        if (title != null) {
            this.title = "[ " + title + " ]";
        } else {
            this.title = null;
        }
    }

    /**
     * Draws only while needsRedraw is set, so it must run inside paint before the flag is cleared.
     * It needs loadTitle first, since titleImage is read unchecked. A null or empty title draws
     * the image instead of text.
     */
    public final void paintTitle(Graphics graphics)
    {
        if (!needsRedraw) {
            return;
        }

        titleImage.getWidth();
        final int height = titleImage.getHeight();

        if (title != null && title.length() != 0) {
            graphics.setFont(Fonts.titleFont);
            // Centres the text in the image height: titleY 10, image 40 and font 20 give y = 10 +
            // 10 = 20.
            int y = titleY + (height - Fonts.titleFont.getHeight()) / 2;
            drawTextFlipped(graphics, title, titleY, y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF, 0);
        } else {
            graphics.drawImage(titleImage, 0, titleY, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void setCommands(String leftSoftKey, int leftCommand, String rightSoftKey, int rightCommand)
    {
        leftLabel = checkString(leftSoftKey);
        rightLabel = checkString(rightSoftKey);
        leftCommandId = leftCommand;
        rightCommandId = rightCommand;
    }

    /**
     * Returns its argument unchanged, null included.
     */
    public static final String checkString(String value)
    {
        if (value == null) {
            return null;
        }

        return value;
    }

    private void paintCommands(Graphics graphics)
    {
        paintSoftKeys(graphics, leftLabel, rightLabel);
    }

    /**
     * left labels the command of 9900, which the right soft key sends, so it is drawn
     * bottom-right; right labels 9901, sent by the left soft key, and is drawn bottom-left.
     */
    public static final void paintSoftKeys(Graphics graphics, String left, String right)
    {
        // Both labels use white text with a dark grey outline, 2 px from the side and 1 px above
        // the bottom edge.
        graphics.setFont(Fonts.bodyFont);

        if (right != null) {
            drawText(graphics, right, 2, ScreenMetrics.screenHeight - 1, Graphics.BOTTOM | Graphics.LEFT, 0xFFFFFF, 0x222222);
        }

        if (left != null) {
            drawText(graphics, left, ScreenMetrics.screenWidth - 2, ScreenMetrics.screenHeight - 1, Graphics.BOTTOM | Graphics.RIGHT, 0xFFFFFF, 0x222222);
        }
    }

    /**
     * Space left for the list below the title and above the soft key row: with menuOffset 60 and a
     * body font 18 high, 320 - 60 - 2 - 18 = 240.
     */
    public final int getListHeight()
    {
        return ScreenMetrics.screenHeight - menuOffset - 2 - Fonts.bodyFont.getHeight();
    }

    /**
     * Draws bg copies at every offset from dir to 1 on both axes except (0,0), then fg on top. dir
     * -1 gives eight copies, a full outline; dir 0 gives three, right and below; dir 1 gives one
     * copy at (1,1), a drop shadow.
     */
    public static final void drawOutlinedString(Graphics graphics, String text, int x, int y, int anchor, int fg, int bg, int dir)
    {
        graphics.setColor(bg);

        for (int dy = dir; dy < 2; ++dy) {
            for (int dx = dir; dx < 2; ++dx) {
                if ((dx | dy) == 0)
                    continue;

                graphics.drawString(text, x + dx, y + dy, anchor);
            }
        }

        graphics.setColor(fg);
        graphics.drawString(text, x, y, anchor);
    }

    public static final void drawText(Graphics graphics, String text, int x, int y, int anchor, int fg, int bg)
    {
        // dir -1: full one-pixel outline.
        drawOutlinedString(graphics, text, x, y, anchor, fg, bg, -1);
    }

    public static final void drawTextFlipped(Graphics graphics, String text, int x, int y, int anchor, int fg, int bg)
    {
        // dir 1: a single shadow down and to the right.
        drawOutlinedString(graphics, text, x, y, anchor, fg, bg, 1);
    }

    /**
     * Returns the y just below the last line. fromIndex + count must not exceed lines.length.
     */
    public static final int drawLines(Graphics g, String[] lines, int x, int y, int anchor, int fgColor, int bgColor, int fromIndex, int count, int direction)
    {
        // direction only picks the outline style passed to drawOutlinedString; lines always go top
        // to bottom, each one font height lower. Example: y 100, font 15 and three lines return
        // 145; count 0 returns y unchanged.
        int lineHeight = g.getFont().getHeight();

        for (int i = fromIndex; i < fromIndex + count; i++)
        {
            drawOutlinedString(g, lines[i], x, y, anchor, fgColor, bgColor, direction);
            y += lineHeight;
        }

        return y;
    }

    public static final int drawLinesFromIndex(Graphics g, String[] s, int x, int y, int anchor, int fgColor, int bgColor)
    {
        // Every line is drawn with the drop shadow style.
        return drawLines(g, s, x, y, anchor, fgColor, bgColor, 0, s.length, 1);
    }

    public static final int drawLinesReversed(Graphics g, String[] s, int x, int y, int anchor, int fgColor, int bgColor)
    {
        // Every line is drawn with the full outline; the order is still top to bottom.
        return drawLines(g, s, x, y, anchor, fgColor, bgColor, 0, s.length, -1);
    }

    /**
     * The alpha byte picks the fill: 0 draws only the outline, 0xFF uses fillArc, and any other
     * value blends rows through drawRGB. The white outline is drawn in every case.
     */
    public static final void drawCircle(Graphics g, int centerX, int centerY, int color)
    {
        if ((color & 0xFF000000) != 0)
        {
            if ((color & 0xFF000000) == 0xFF000000)
            {
                g.setColor(color);
                g.fillArc(centerX - radius, centerY - radius, radius * 2, radius * 2, 0, 360);
            }
            else
            {
                // translucent fill, drawn row by row with alpha
                for (int i = 0; i < rowBuffer.length; ++i)
                    rowBuffer[i] = color;

                // Centre row, the full diameter wide.
                g.drawRGB(rowBuffer, 0, rowBuffer.length, centerX - radius, centerY, radius * 2, 1, true);

                // Each row above the centre is mirrored below it; rows at exactly plus or minus
                // radius are covered only by the outline.
                for (int row = 1; row < radius; ++row)
                {
                    // Rounded half chord at this row: radius 11 and row 5 give sqrt(96) ≈ 9.8, so
                    // 10 and a row 20 px wide.
                    int halfWidth = (int)(0.5 + Math.sqrt(radius * radius - row * row));

                    g.drawRGB(rowBuffer, 0, rowBuffer.length, centerX - halfWidth, centerY - row, halfWidth * 2, 1, true);
                    g.drawRGB(rowBuffer, 0, rowBuffer.length, centerX - halfWidth, centerY + row, halfWidth * 2, 1, true);
                }
            }
        }

        g.setColor(0xFFFFFF);
        g.drawArc(centerX - radius, centerY - radius, radius * 2, radius * 2, 0, 360);
    }


    /**
     * Bits in mode move the line start from the centre to the circle edge: 0x10 up, 0x20 down, 4
     * left, 8 right. The line runs horizontally to turnX, vertically to y1, then horizontally to
     * x1. The circle is drawn last so it covers the start. Example: centre (50, 40), mode 8 and
     * radius 11 start at (61, 40).
     */
    public static final void drawBracket(Graphics graphics, int centerX, int centerY, int color, int x1, int y1, int mode, int turnX)
    {
        int x = centerX;
        int y = centerY;

        if ((mode & 0x10) != 0)
            y -= radius;
        if ((mode & 0x20) != 0)
            y += radius;
        if ((mode & 4) != 0)
            x -= radius;
        if ((mode & 8) != 0)
            x += radius;

        graphics.setColor(0xFFFFFF);
        graphics.drawLine(x, y, turnX, y);
        graphics.drawLine(turnX, y, turnX, y1);
        graphics.drawLine(turnX, y1, x1, y1);
        drawCircle(graphics, centerX, centerY, color);
    }

    public ActionHandler createController()
    {
        // New KeyMap bound to the shared default key table.
        KeyMap keyMap = new KeyMap();
        keyMap.activeKeyMap = KeyMap.defaultKeyMap;
        return keyMap;
    }

    /**
     * Must run before paintTitle, which reads titleImage unchecked; it also sets the menuOffset
     * that getListHeight uses.
     */
    public static void loadTitle() throws IOException
    {
        titleImage = ResourceLoader.loadImage("/menu_title.png");
        // Scaled spacing placed above and below the title image.
        titleY = ScreenMetrics.scale(0xC8000);
        titleAreaHeight = titleImage.getHeight() + (2 * titleY);
        menuOffset = titleAreaHeight;
    }


    /**
     * paintBackground and selectBike do nothing while the matching world is still null.
     */
    public static void loadWorlds() throws IOException
    {
        backgroundWorld = ResourceLoader.loadWorld("/menu_background.m3g");
        bikeWorld = ResourceLoader.loadWorld("/bikes.m3g");
    }


    /**
     * Grows the rectangle by padding on each side: x 10, y 20, 100 × 50 and padding 4 give (6, 16)
     * and 108 × 58. It writes static fields, so it changes the viewport for every instance.
     */
    public final void setViewport(int x, int y, int width, int height, int padding)
    {
        viewWidth = width + (2 * padding);
        viewHeight = height + (2 * padding);
        viewX = x - padding;
        viewY = y - padding;
    }

    /**
     * bikeId indexes cameraIds (0..51). Dividing by 13 maps it to one of the four rows of the
     * camera node tables, e.g. 27 gives row 2, which has no nodes to toggle. Every id looked up
     * must exist in bikeWorld, or setRenderingEnable is called on null.
     */
    public static final void selectBike(int bikeId, int aspectW, int aspectH)
    {
        if (bikeWorld != null) {
            // 13 cameras per character group
            int groupIndex = bikeId / 13;

            int nodeId = cameraIds[bikeId];

            Camera camera = (Camera) bikeWorld.find(nodeId);
            bikeWorld.setActiveCamera(camera);

            // Float division keeps the fraction, e.g. 240 / 320 = 0.75, where integer division
            // would give 0.
            float aspect = (float) aspectW / (float) aspectH;
            TextWrapper.setAspectRatio(camera, aspect);

            // Hidden nodes are switched off before shown ones are switched on. Groups 0 and 1 swap
            // the same two nodes, and groups 2 and 3 leave them as they were.
            if (hiddenNodeIds[groupIndex] != null)
            {
                for(int i = 0; i < hiddenNodeIds[groupIndex].length; i++)
                {
                    nodeId = hiddenNodeIds[groupIndex][i];
                    Node node = (Node)bikeWorld.find(nodeId);
                    node.setRenderingEnable(false);
                }
            }

            if(shownNodeIds[groupIndex] != null)
            {
                for(int i = 0; i < shownNodeIds[groupIndex].length; i++)
                {
                    nodeId = shownNodeIds[groupIndex][i];
                    Node node = (Node)bikeWorld.find(nodeId);
                    node.setRenderingEnable(true);
                }
            }
        }
    }

    /**
     * 52 camera node ids, 13 per group; some ids repeat in other groups, so different bikeIds can
     * share a camera.
     */
    private static final int[] cameraIds = {
            542948974, 995587932, 239305799, 761098696,
            346584697, 298285910, 868175677, 72950657,
            85306592, 1001476461, 946541868, 844483389,
            587416576, 761360885, 995587932, 239305799,
            761098696, 346584697, 298285910, 868175677,
            72950657, 85306592, 1001476461, 946541868,
            844483389, 587416576, 1002524042, 916540943,
            1028926262, 720936661, 275945974, 819170173,
            504491130, 690878620, 588820141, 331753328,
            795540999, 635787142, 1007477133, 899454437,
            916540943, 1028926262, 720936661, 275945974,
            819170173, 504491130, 690878620, 588820141,
            331753328, 795540999, 635787142, 1007477133
    };

    /**
     * Per-group node ids, indexed by bikeId / 13; null rows toggle nothing.
     */
    private static final int[][] shownNodeIds = {
            {20337574},
            {757210559},
            null,
            null
    };

    private static final int[][] hiddenNodeIds = {
            {757210559},
            {20337574},
            null,
            null
    };

    public static final World getBikeWorld()
    {
        return bikeWorld;
    }

    /**
     * Shows the node at variant and hides the other three; a variant outside 0..3 hides all four.
     * Each id in bikeNodeIds must exist in world.
     */
    public static final void selectBikeVariant(World world, int variant)
    {
        for (int i = 0; i < bikeNodeIds.length; ++i)
        {
            final int id = bikeNodeIds[i];
            Node node = (Node)world.find(id);
            node.setRenderingEnable(i == variant);
        }
    }
}
