package unnamed;

public class TextMetrics {
	public static int weightA;
	public static int weightB;
	public static final int lineHeight = PlainScreen.font.getHeight();
	public static final int widthN = PlainScreen.font.charWidth('n');
	public static final int widthI = PlainScreen.font.charWidth('i');

	// Four 7-bit counts packed into one int, plus a flag bit adding the width of 'i'
	public static final int computeWidth(final int packed) {
		final int countA = (packed >> 0 & 0x7F);
		final int countB = (packed >> 7 & 0x7F);
		final int countN = (packed >> 14 & 0x7F);
		final int countLines = (packed >> 21 & 0x7F);
		// Weights are in hundredths: countA 50 with weightA 8 gives 400 / 100 = 4. Bit 28 adds one
		// 'i' width.
		final int result = (countA * weightA + countB * weightB + countN
				* widthN + countLines * lineHeight)
				/ 100;
		if ((packed & 0x10000000) != 0)
			return result + widthI;
		return result;
	}
}
