package unnamed;

public class ScreenMetrics {
	public static int screenWidth;
	public static int screenHeight;
	public static final int lineHeight = UiResources.font.getHeight();
	public static final int widthN = UiResources.font.charWidth('n');
	public static final int widthI = UiResources.font.charWidth('i');
	/** Height of a menu item's text. */
	public static final int menuLineHeight = UiResources.menuFont.getHeight();
	/** Spacing of the result rows: a line and a quarter. */
	public static final int gap = lineHeight + lineHeight / 4;

	// Four 7-bit counts packed into one int, plus a flag bit adding the width of 'i'
	public static final int scale(final int packed) {
		final int widthPercent = (packed >> 0 & 0x7F);
		final int heightPercent = (packed >> 7 & 0x7F);
		final int nWidthHundredths = (packed >> 14 & 0x7F);
		final int lineHundredths = (packed >> 21 & 0x7F);
		// Weights are in hundredths: widthPercent 50 with screenWidth 240 gives 12000 / 100 = 120. Bit 28 adds one
		// 'i' width.
		final int result = (widthPercent * screenWidth + heightPercent * screenHeight + nWidthHundredths
				* widthN + lineHundredths * lineHeight)
				/ 100;
		if ((packed & 0x10000000) != 0)
			return result + widthI;
		return result;
	}
}
