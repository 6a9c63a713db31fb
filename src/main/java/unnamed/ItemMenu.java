package unnamed;

import javax.microedition.lcdui.Graphics;

public class ItemMenu extends TownSelectMenu{
	public MenuContainer itemList = null;
	public MenuItem[] items3 = null;
	
	public ItemMenu(String title, String[] str1, String[] str2, int[] items2, int num){
		super(0, true, 9902, TownSelectMenu.townDescKeys, false);
		showArrows = false;
		itemList =  new MenuContainer(this);
		items3 = buildMenu(title, itemList, str1, str2, items2);
		selectDefault(num);
	}
	
	public final void init(GameMidlet teml) {
		super.init(teml);
		
		setMessage(null);
		
		//Set item list position
		int itemLength = Tables.scale(75);
		// Centres a list of width computeWidth(75) across weightA, then shifts it left by the item
		// padding.
		int itemX = (Tables.screenWidth - itemLength) / 2 - MenuItem.padding;
		int itemY = menuOffset + titleY;
		itemList.setAnchor(itemX, itemY, 9);
	}
	
	public final ActionHandler createController (){
		KeyMap temc =  new KeyMap();
		temc.activeKeyMap = KeyMap.defaultKeyMap;
		return temc;
	}
	
	public final int getPriority(){
		return itemList.selectedIndex;
	}

	public final void onTick(int f) {
		itemList.setSelectedIndex(f);
	}
	
	/**
	 * Returns the smallest preferred width among items3, not the largest. If items3 is empty it
	 * returns Integer.MAX_VALUE.
	 */
	public final int limit(int i){
		int width = Integer.MAX_VALUE;
		int tempWidth = 0;
		for (int f = 0; f < items3.length; f++){
			if((tempWidth = items3[f].getPreferredWidth(i)) < width){
				width = tempWidth;
			}
		}
		
		return width;
	}

	public final void paintOverlay(Graphics g) {
		super.paintOverlay(g);
		itemList.paint(g);
	}

	
	public final boolean handleCommand(int c, int a, Object s) {
		// The list gets the event first; super only sees events the list did not handle.
		needsRedraw = true;
		boolean b1 = itemList.handleEvent(c, a, s);
		if (b1 == false){
			b1 = super.handleCommand(c, a, s);
		}
		
		return b1;
	}

}
