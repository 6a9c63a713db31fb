package unnamed;

import javax.microedition.lcdui.Graphics;

public final class UpgradeMenu extends AnimatedMenuScreen {

	/**
	 * -1 forces the arrows to be computed on the first call; afterwards they are recomputed only
	 * when the selection changes.
	 */
	private int lastSelection = -1;// For checking if stat up is updated.
	private int[] slotBounds = new int[3];

	public UpgradeMenu() {
		super(LocalizedText.lookup("UPGRADE_BIKE"), new String[] {
				LocalizedText.lookup("ENGINE"),
				LocalizedText.lookup("SUSPENSION"),
				LocalizedText.lookup("TYRES"),
				LocalizedText.lookup("EXHAUST"), }, new int[] {
				1000102, 1000104,
				1000101, 1000103, });
		items[0].measure(slotBounds);
		items[0].hideArrow();
		items[1].hideArrow();
		items[2].hideArrow();
		items[3].hideArrow();
	}

	public final int animate(int i) {
		// Update stats up arrows
		int selected = getSavedState();
		if (lastSelection != selected) {
			int tierBit = 0;
			// Each slot's first-level bit; the next bit up marks its second level. An index
			// outside 0..3 leaves tierBit at 0.
			switch (getSavedState()) {
			case 0:
				tierBit = 0x400;
				break;
			case 1:
				tierBit = 0x4000;
				break;
			case 2:
				tierBit = 0x100;
				break;
			case 3:
				tierBit = 0x1000;
				break;
			}
			int upgradeSlot = UpgradeCatalog
					.getUpgradeSlot(GameSettings.getBikeFlags() & 0xf, tierBit);
			selectBike(upgradeSlot, Tables.screenWidth, worldHeight);
			lastSelection = selected;
		}
		return super.animate(i);
	}

	public final void paintOverlay(Graphics g) {
		super.paintOverlay(g);

		int selected;
		// Finds out which item is selected
		selected = getSavedState();
		// Get bike code
		int bikeFlags = GameSettings.getBikeFlags();
		// bikeCode = slot + 4*bikeType. bubbleOffsets holds one x,y pair per code, 16 pairs in all,
		// which covers bike types 0 to 3.
		int bikeCode = selected + 4 * (bikeFlags & 0xf);
		// Calculates positions of upgrade bubbles. These positions are all
		// precomputed
		int bubbleX = worldX + Tables.screenWidth / 2 + worldHeight
				* bubbleOffsets[bikeCode * 2 + 0] / 200;
		int bubbleY = worldY + worldHeight / 2 + worldHeight
				* bubbleOffsets[bikeCode * 2 + 1] / 200;

		items[selected].measure(slotBounds);
		int firstX = itemX + slotBounds[2];
		// This is the vertical centre of the selected row; (h+1)/2 rounds up.
		int firstY = itemY + slotBounds[1] * selected
				+ (slotBounds[1] + 1) / 2;
		// Keeps the indicators at least two margins right of the bubble and no further left than
		// 90% of the width.
		int secondX = Math.max(bubbleX + margin * 2, Tables.screenWidth * 9 / 10);

		drawBracket(g, bubbleX, bubbleY, 0x80cc0000, firstX, firstY, 8,
				secondX);

		// Draws marks in indicators of the selected slot
		drawTierIndicators(g, selected, bikeFlags, firstX, firstY, secondX);
	}

	private static final int[] bubbleOffsets = {// For bubble levels
			0, 0, 20, -10, 100, -50, -50, 20, 45, 0, 15, -5, 110, -55, -50, 15,
			-50, 0, -30, -60, -85, -40, 180, -20, -50, 0, -30, -60, -85, -40,
			180, -20, };

	private void drawTierIndicators(Graphics g, int row, int bikeFlags,
			int firstX, int firstY, int secondX) {
		boolean tierOneOwned = false;
		boolean tierTwoOwned = false;

		// The second-level bit wins even if the first-level bit is clear.
		switch (row) {
		case 0:
			if ((bikeFlags & 0x800)
					!= 0) {
				tierOneOwned = true;
				tierTwoOwned = true;
			}
			else if ((bikeFlags & 0x400)
					!= 0) {
				tierOneOwned = true;
			}
			break;
		case 1:
			if ((bikeFlags & 0x8000)
					!= 0) {
				tierOneOwned = true;
				tierTwoOwned = true;
			}
			else if ((bikeFlags & 0x4000)
					!= 0) {
				tierOneOwned = true;
			}
			break;
		case 2:
			if ((bikeFlags & 0x200)
					!= 0) {
				tierOneOwned = true;
				tierTwoOwned = true;
			}
			else if ((bikeFlags & 0x100)
					!= 0) {
				tierOneOwned = true;
			}
			break;
		case 3:
			if ((bikeFlags & 0x2000)
					!= 0) {
				tierOneOwned = true;
				tierTwoOwned = true;
			}
			else if ((bikeFlags & 0x1000)
					!= 0) {
				tierOneOwned = true;
			}
			break;
		}

		int indicatorSize = Tables.screenWidth / 20;
		int gap = Tables.screenWidth / 40;
		g.setColor(0x7f00);
		// Three squares end one gap before secondX. The first is always green; the second and
		// third turn green for levels one and two.
		g.fillRect(secondX - (indicatorSize + gap) * 3, firstY - indicatorSize
				/ 2, indicatorSize, indicatorSize);
		g.setColor(0xffffff);
		g.drawRect(secondX - (indicatorSize + gap) * 3, firstY - indicatorSize
				/ 2, indicatorSize, indicatorSize);
		g.setColor(tierOneOwned ? 0x7f00 : 0x7f0000);
		g.fillRect(secondX - (indicatorSize + gap) * 2, firstY - indicatorSize
				/ 2, indicatorSize, indicatorSize);
		g.setColor(0xffffff);
		g.drawRect(secondX - (indicatorSize + gap) * 2, firstY - indicatorSize
				/ 2, indicatorSize, indicatorSize);
		// The third indicator is skipped for the first slot of bike types 0 and 1
		if ((bikeFlags & 0xf) == 0 || (bikeFlags & 0xf) == 1) {
			if (row == 0) {
				return;
			}
		}
		g.setColor(tierTwoOwned ? 0x7f00 : 0x7f0000);
		g.fillRect(secondX - (indicatorSize + gap), firstY - indicatorSize / 2,
				indicatorSize, indicatorSize);
		g.setColor(0xffffff);
		g.drawRect(secondX - (indicatorSize + gap), firstY - indicatorSize / 2,
				indicatorSize, indicatorSize);
	}

}
