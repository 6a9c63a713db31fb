/*
 * Menu item that flips between an off label at index 0 and an on label at index 1, both
 * uppercased, and shows the current one on the right when painted.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ToggleItem extends MenuItem
{
  private String[] labels = null;
  private int index = 0;

  public ToggleItem(String title, int itemId, String nameOn, String nameOff)
  {
    super(title, itemId);
    labels = new String[2];
    labels[0] = nameOff.toUpperCase();
    labels[1] = nameOn.toUpperCase();
    index = 0;
  }

  public final void setOn(boolean on)
  {
    this.index = on ? 1 : 0;
  }

  public final boolean toggle()
  {
    this.index = (index + 1) % labels.length;
    // Returns true when the item is now on.
    return index != 0;
  }

  public final void paint(Graphics g, int itemWidth)
  {
    // Set before super.paint so the base item draws the current label.
    rightText = labels[index];
    super.paint(g, itemWidth);
  }
}
