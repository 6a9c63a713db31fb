package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A titled screen holding a list of menu items.
 */
public class MenuScreen extends BikeMenuScreen {

    public MenuContainer menuList = null;
    public MenuItem[] items = null;
    public int itemX;
    public int itemY;

    /**
     * Selection is not set here. Navigator calls restoreState with the saved index after
     * construction.
     */
    public MenuScreen(String title, String[] labels, int[] ids) {
        super(0);
        menuList = new MenuContainer(this);
        items = buildMenu(title, menuList, labels, null, ids);
    }

    /**
     * Replaces the items array but only appends to menuList; nothing here removes items already
     * added.
     */
    public final void setItems(MenuItem[] newItems) {
        items = newItems;
        for (int i = 0; i < items.length; ++i) {
            this.menuList.addItem(items[i]);
        }
    }

    public void init(GameMidlet display) {
        super.init(display);
        final int w = ScreenMetrics.scale(75);
        // Centres a scaled 75-unit column, shifted left by the item padding. For example, width
        // 176 and w 75 give x = 50 - padding.
        final int x = ((ScreenMetrics.screenWidth - w) / 2) - MenuItem.padding;
        final int top = this.menuOffset;
        this.itemX = x;
        this.itemY = top + this.titleY + this.scrollOffset;
        this.menuList.setAnchor(this.itemX, this.itemY, 9);

        if (this.scrollOffset > 0) {
            this.setViewport(0, top, ScreenMetrics.screenWidth, this.scrollOffset, 0);
            this.showViewport = true;
        }
    }

    /**
     * The selected index is what Navigator saves as this screen's arg, and restoreState restores it
     * on return.
     */
    public final int getSavedState() {
        return this.menuList.selectedIndex;
    }

    public void restoreState(int index) {
        this.menuList.setSelectedIndex(index);
    }

    /**
     * Returns the smallest preferred width among the items, or Integer.MAX_VALUE when there are
     * none.
     */
    public int animate(int elapsed) {
        int minimum = Integer.MAX_VALUE;
        for (int i = 0; i < items.length; ++i) {
            int candidate = items[i].getPreferredWidth(elapsed);
            if (candidate < minimum) {
                minimum = candidate;
            }
        }
        return minimum;
    }

    public void paintOverlay(Graphics graphics) {
        this.paintTitle(graphics);
        this.menuList.paint(graphics);
    }

    public boolean handleCommand(int type, int param, Object object) {
        // Redraw is requested for every command, handled or not. The menu gets the command before
        // the superclass does.
        this.needsRedraw = true;
        boolean handled;
        if (!(handled = this.menuList.handleEvent(type, param, object))) {
            handled = super.handleCommand(type, param, object);
        }
        return handled;
    }
}
