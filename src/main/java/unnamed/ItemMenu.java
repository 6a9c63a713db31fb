package unnamed;

import javax.microedition.lcdui.Graphics;

public class ItemMenu extends TownSelectMenu{
	public MenuContainer itemList = null;
	public MenuItem[] items = null;
	
	public ItemMenu(String title, String[] labels, String[] descriptions, int[] ids, int townIndex){
		super(0, true, 9902, TownSelectMenu.townDescKeys, false);
		showArrows = false;
		itemList =  new MenuContainer(this);
		items = buildMenu(title, itemList, labels, descriptions, ids);
		selectDefault(townIndex);
	}
	
	public final void init(GameMidlet midlet) {
		super.init(midlet);
		
		setMessage(null);
		
		//Set item list position
		int itemLength = Tables.scale(75);
		// Centres a list of width Tables.scale(75) across the screen width, then shifts it left by
		// the item padding.
		int itemX = (Tables.screenWidth - itemLength) / 2 - MenuItem.padding;
		int itemY = menuOffset + titleY;
		itemList.setAnchor(itemX, itemY, 9);
	}
	
	public final ActionHandler createController (){
		KeyMap controller =  new KeyMap();
		controller.activeKeyMap = KeyMap.defaultKeyMap;
		return controller;
	}
	
	public final int getSavedState(){
		return itemList.selectedIndex;
	}

	public final void restoreState(int index) {
		itemList.setSelectedIndex(index);
	}
	
	/**
	 * Returns the smallest preferred width among items, not the largest. If items is empty it
	 * returns Integer.MAX_VALUE.
	 */
	public final int animate(int elapsed){
		int width = Integer.MAX_VALUE;
		int tempWidth = 0;
		for (int i = 0; i < items.length; i++){
			if((tempWidth = items[i].getPreferredWidth(elapsed)) < width){
				width = tempWidth;
			}
		}
		
		return width;
	}

	public final void paintOverlay(Graphics g) {
		super.paintOverlay(g);
		itemList.paint(g);
	}

	
	public final boolean handleCommand(int command, int elapsed, Object data) {
		// The list gets the event first; super only sees events the list did not handle.
		needsRedraw = true;
		boolean handled = itemList.handleEvent(command, elapsed, data);
		if (handled == false){
			handled = super.handleCommand(command, elapsed, data);
		}
		
		return handled;
	}

}
