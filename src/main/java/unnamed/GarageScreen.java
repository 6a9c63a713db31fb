/*
 * Shows the current bike's name, upgrade percentage, value, cash and their sum on the garage menu.
 * The constructor builds and measures every string once, and paintOverlay only draws those cached
 * strings. Labels are left-aligned at midX - maxWidth and amounts are right-aligned at midX, so
 * maxWidth must hold the widest label plus the widest amount to keep the two columns apart.
 */
package unnamed;

import game.GameApplication;

import javax.microedition.lcdui.Graphics;

public final class GarageScreen extends AnimatedMenuScreen{
	private String bikeName;
	private String percentLabel;
	private String valueLabel;
	private String cashLabel;
	private String scoreLabel;
	private String valueText;
	private String cashText;
	private String scoreText;
	
	private int maxWidth;
	
	public GarageScreen() {
		super(LocalizedText.lookup("RACE_GARAGE"),
				new String[]{LocalizedText.lookup("RACE"),
						LocalizedText.lookup(
								"TOWN_HQ_NAME")},
				new int[]{13, 105},
				LocalizedText.lookup("MENU"),
				1,
				LocalizedText.lookup("SELECT"),
				-203);
		Navigator.clearStack();
		
		// The low four bits of the bike flags are the bike type and index the name list. The whole
		// flag word goes on to the percentage and value calculations.
		int bikeFlags = GameSettings.getBikeFlags();
		bikeName =
			BikeShop.getBikeNames()[bikeFlags & 0xf];
		percentLabel = LocalizedText.lookupWithArg(
				"GAME_START_PERCENTAGE",
				new StringBuffer().append("").append(
						computePercentage(bikeFlags)).toString());
		int value = BikeStats.getInstance().computeTotal(bikeFlags);
		int cash = GameSettings.getFunds();
		valueLabel =
			new StringBuffer().append(LocalizedText.lookup(
					"GAME_START_VALUE")).
				append(" ").toString();
		cashLabel =
			new StringBuffer().append(LocalizedText.lookup(
					"GAME_START_CASH")).
				append(" ").toString();
		scoreLabel =
			new StringBuffer().append(LocalizedText.lookup(
					"GAME_START_SCORE")).
				append(" ").toString();
		
		valueText = LocalizedText.formatCurrency(value);
		cashText = LocalizedText.formatCurrency(cash);
		// The score is bike value plus cash; for example, a value of 500 and cash of 300 show 800.
		scoreText = LocalizedText.formatCurrency(value+cash);
		
		int labelWidth = Fonts.menuFont.stringWidth(valueLabel);
		int width;
		if ((width =
			Fonts.menuFont.stringWidth(cashLabel)) > labelWidth) {
			labelWidth = width;
		}
		if ((width =
			Fonts.menuFont.stringWidth(scoreLabel)) > labelWidth) {
			labelWidth = width;
		}
		int textWidth = Fonts.menuFont.stringWidth(valueText);
		if ((width =
			Fonts.menuFont.stringWidth(cashText)) > textWidth) {
			textWidth = width;
		}
		if ((width =
			Fonts.menuFont.stringWidth(scoreText)) > textWidth) {
			textWidth = width;
		}
		
		// Label and amount widths are maxed separately and then added, because each money row
		// pairs one of each. The name and percentage lines stand alone, so they only compete with
		// that sum.
		maxWidth = labelWidth + textWidth;
		if ((width = Fonts.menuFont.stringWidth(bikeName))
				> maxWidth) {
			maxWidth = width;
		}
		if ((width = Fonts.menuFont.stringWidth(percentLabel))
				> maxWidth) {
			maxWidth = width;
		}
	}
	
	public final void init(GameMidlet midlet) {
		super.init(midlet);
		menuList.setAnchor(
				itemX, 
				GameApplication.getInstance().getScreenWidth() * 9 / 10,
				33);
	}
	
	public final void paintOverlay(Graphics g) {
		super.paintOverlay(g);
		
		g.setColor(0xffffff);
		g.setFont(Fonts.defaultFont);
		int midX = Tables.scale(95);
		int leftX = midX - maxWidth;
		g.drawString(
				bikeName, 
				leftX,
				worldY,
				Graphics.LEFT | Graphics.TOP);
		g.drawString(
				percentLabel,
				leftX,
				worldY + Tables.lineHeight,
				Graphics.LEFT | Graphics.TOP);
		
		// The money rows are drawn only while a redraw is pending, like the menu overlay.
		if (needsRedraw) {
			// The money rows start two pixels below the world area and step down one line height
			// each. The score row is drawn in yellow.
			int y = worldY + worldHeight + 2;
			g.drawString(
					valueLabel,
					leftX,
					y,
					Graphics.LEFT | Graphics.TOP);
			g.drawString(
					valueText,
					midX,
					y,
					Graphics.RIGHT | Graphics.TOP);
			y += Tables.lineHeight;
			g.drawString(
					cashLabel,
					leftX,
					y,
					Graphics.LEFT | Graphics.TOP);
			g.drawString(
					cashText,
					midX,
					y,
					Graphics.RIGHT | Graphics.TOP);
			y += Tables.lineHeight;
			g.setColor(0xffff00);
			g.drawString(
					scoreLabel,
					leftX,
					y,
					Graphics.LEFT | Graphics.TOP);
			g.drawString(
					scoreText,
					midX,
					y,
					Graphics.RIGHT | Graphics.TOP);
		}
	}
	
	/**
	 * Each set flag in UPGRADE_FLAGS scores one point, and flags at odd indices score a second.
	 * For bike types other than 0 and 1 the sum is turned into a rounded percentage over 8; for
	 * those two types it is taken over 7. For example, flags at indices 0 and 1 give 3 points:
	 * 300/8 + 0.5 truncates to 38 for type 2, and 300/7 + 0.5 truncates to 43 for type 0.
	 */
	private static int computePercentage(int bikeFlags) {
		int points = 0;
		for (int bit = 0; bit <
				BikeStats.UPGRADE_FLAGS.length; bit++) {
			if ((bikeFlags & BikeStats.UPGRADE_FLAGS[bit]) !=
					0) {
				points++;
				if (bit % 2 == 1) {
					points++;
				}
			}
		}
		if ((bikeFlags & 0xf) != 0 && (bikeFlags & 0xf)
				!= 1) {
			return (int)(
					points * 100 / 8.0f
							+ 0.5f);
		}
		return (int)(
				points * 100 
				/ 7.0f
				+ 0.5f);
	}
}
