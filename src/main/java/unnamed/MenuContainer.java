/*
 * Lays out a column of MenuItems, keeps one of them selected, and turns navigation events into
 * selection changes or activations that are passed to the owner. setAnchor and addItem only mark
 * the layout dirty. paint measures every item again, places the block by the anchor and alignment
 * bits, and then draws the items clipped to that block. Selection moves only to enabled items and
 * wraps around at both ends.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuContainer implements EventHandler
{
  private EventHandler owner;
  private int left;
  private int top;
  private int contentWidth;
  private int contentHeight;
  private int anchorX;
  private int anchorY;
  /**
   * Bits 1 and 4 align the left or right edge to anchorX, and bits 8 and 32 align the top or
   * bottom edge to anchorY. Any other value centres the block on that axis. The default 9 puts the
   * top-left corner at the anchor.
   */
  private int alignment = 9;
  private Vector items;
  /**
   * Filled by measure as horizontal step, height and width.
   */
  private int[] itemSize;
  /**
   * -1 means no item is selected.
   */
  public int selectedIndex = -1;
  private int startY;
  private boolean dirty = true;

  public MenuContainer(EventHandler owner) {
    this.owner = owner;
    this.items = new Vector();
    this.itemSize = new int[3];
  }

  public final void setAnchor(int x, int y, int anchor)
  {
    this.anchorX = x;
    this.anchorY = y;
    this.alignment = anchor;
    this.dirty = true;
  }

  public final void addItem(MenuItem item)
  {
    this.items.addElement(item);
    // The first enabled item added becomes selected automatically. Later items do not change the
    // selection.
    if ((-1 == this.selectedIndex) && (item.enabled) && 
      (item.enabled))
    {
      this.selectedIndex = (this.items.size() - 1);
      changeFocus(-1, this.selectedIndex);
    }

    this.dirty = true;
  }

  public final void setSelectedIndex(int index) {
    int previous = this.selectedIndex;
    this.selectedIndex = index;
    // Passing -1 clears the old item's selected flag without setting a new one.
    changeFocus(previous, this.selectedIndex);
  }

  public final void changeFocus(int oldIndex, int newIndex) {
    if (-1 != oldIndex) {
      MenuItem oldItem = (MenuItem)this.items.elementAt(oldIndex);
      oldItem.selected = false;
    }
    if (-1 != newIndex) {
      MenuItem newItem = (MenuItem)this.items.elementAt(newIndex);
      newItem.selected = true;
    }
  }

  public final void paint(Graphics g) {
    int count = this.items.size();
    if (this.dirty) {
      int stepX = 0;
      this.contentHeight = (this.contentWidth = 0);
      for (int k = 0; k < count; k++) {
        MenuItem item = (MenuItem)this.items.elementAt(k);
        item.measure(this.itemSize);
        // stepX adds up each item's horizontal step, so the width is the largest step offset plus item
        // width. With widths 40 and 40 and a step of 5 this gives 45.
        stepX += this.itemSize[0];
        this.contentHeight += this.itemSize[1];
        this.contentWidth = Math.max(this.contentWidth, stepX + this.itemSize[2]);
      }
      if (1 == (0x1 & this.alignment))
        this.left = this.anchorX;
      else if (4 == (0x4 & this.alignment))
        this.left = (this.anchorX - this.contentWidth);
      else {
        // With anchorX 120 and a content width of 80, the block starts at x 40.
        this.left = (this.anchorX - this.contentWidth / 2);
      }
      if (8 == (0x8 & this.alignment))
        this.top = this.anchorY;
      else if (32 == (0x20 & this.alignment))
        this.top = (this.anchorY - this.contentHeight);
      else {
        this.top = (this.anchorY - this.contentHeight / 2);
      }
      this.startY = this.top;
      this.dirty = false;
    }
    // The caller's clip and translation are saved here and restored at the end, so the items can
    // draw in local coordinates.
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    int translateX = g.getTranslateX();
    int translateY = g.getTranslateY();
    g.setClip(this.left, this.top, this.contentWidth, this.contentHeight);
    int itemY = this.startY;
    g.translate(this.left - g.getTranslateX(), itemY - g.getTranslateY());
    for (int k = 0; k < count; k++) {
      MenuItem item = (MenuItem)this.items.elementAt(k);
      item.measure(this.itemSize);
      if ((itemY + this.itemSize[1] >= this.top) && (itemY < this.top + this.contentHeight))
        item.paint(g, this.contentWidth);
      // Each item moves the origin by its own step and height, so the next one starts below it and
      // shifted sideways.
      g.translate(this.itemSize[0], this.itemSize[1]);
      itemY += this.itemSize[1];
    }

    g.translate(translateX - g.getTranslateX(), translateY - g.getTranslateY());
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  public final boolean handleEvent(int event, int param, Object data)
  {
    boolean handled = false;
    switch (event)
    {
    // The activate event acts on the selected item. With nothing selected it reports the event as
    // not handled.
    case -203:
      if (-1 != this.selectedIndex) {
        MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
        item.activate(this.owner, param);
        handled = true;
      }
      break;
    case -202:
      // Up and down moves always report handled, even when the list is empty.
      setSelectedIndex(previousSelectable(this.selectedIndex));
      handled = true;
      break;
    case -201:
      setSelectedIndex(nextSelectable(this.selectedIndex));
      handled = true;
      break;
    case -204:
      // data must be an Integer index. The item is selected and then activated straight away.
      setSelectedIndex(((Integer)data).intValue());
      if (-1 != this.selectedIndex) {
        MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
        item.activate(this.owner, param);
        handled = true;
      }
      break;
    }

    return handled;
  }

  private int nextSelectable(int index)
  {
    int i = index;
    if (0 == this.items.size())
      i = -1;
    else {
      // -1 is treated as the last item, so the first step forward lands on item 0.
      if (-1 == i)
        i = this.items.size() - 1;
      int start = i;
      MenuItem item = null;
      do {
        // With three items, a step forward from index 2 wraps to 0. If no item is enabled, the
        // search returns to the start index and that index is kept.
        i = (i + 1) % this.items.size();
        item = (MenuItem)this.items.elementAt(i);
      }while (((!item.enabled) || (!item.enabled)) && (i != start));
    }
    return i;
  }

  private int previousSelectable(int index) {
    int i = index;
    if (0 == this.items.size())
      i = -1;
    else {
      if (-1 == i)
        i = 1;
      // In a one-item menu that 1 is item 0 again, so the search stops there.
      int start = i % this.items.size();

      MenuItem item = null;
      do {
        // Stepping back from 0 wraps to the last item. If no item is enabled, the start index is
        // returned.
        if (0 == i)
          i = this.items.size() - 1;
        else
          i--;
        item = (MenuItem)this.items.elementAt(i);
      }while (((!item.enabled) || (!item.enabled)) && (i != start));
    }
    return i;
  }
}
