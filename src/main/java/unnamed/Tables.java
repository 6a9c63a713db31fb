/*
 * Holds fixed pixel widths for digit glyphs in a large set, a small set of fifteen entries and a
 * grey set of five, indexed by glyph position.
 */
package unnamed;

public final class Tables
		extends ScreenMetrics {// used for storing
														// tables
	public static final int[] largeDigitWidths = {
			11,
			18,
			15,
			18,
			18,
			18,
			18,
			18,
			16,
			18,
			18,};
	public static final int[] smallDigitWidths = {
			7,
			8,
			7,
			10,
			11,
			9,
			11,
			11,
			11,
			11,
			11,
			9,
			11,
			11,
			7,
	};
	public static final int[] greyDigitWidths = {
			7,
			10,
			9,
			11,
			11,
	};
}
