/*
 * Holds the shared fonts and two small factories. Most font names point to one small plain
 * proportional font, the menu and title names to a bold small one, and largeFont is large bold
 * italic. duplicateModel returns a copy of an M3G object made by Object3D.duplicate.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.m3g.Object3D;

public class UiResources {

	public static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	public static final Font bodyFont = smallFont;
	public static final Font captionFont = smallFont;
	public static final Font labelFont = smallFont;
	public static final Font font = smallFont;
	public static final Font textFont = smallFont;
	public static final Font defaultFont = smallFont;
	public static final Font menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
	public static final Font titleFont = menuFont;
	public static final Font hudFont = smallFont;
	public static final Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE);

	public static final MainCanvas createCanvas() {
		return new MainCanvas();
	}

	public static final Object3D duplicateModel(Object3D model) {
		return model.duplicate();
	}

}
