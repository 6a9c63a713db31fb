package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.m3g.Object3D;

public class UiResources {

	/**
	 * Style 0 is plain, 1 is bold, and 3 is bold plus italic.
	 */
	public static final Font SmallFont = Font.getFont(Font.FACE_PROPORTIONAL, 0, Font.SIZE_SMALL);
	/**
	 * These names all share the one small plain Font.
	 */
	public static final Font BodyFont = SmallFont;
	public static final Font CaptionFont = SmallFont;
	public static final Font LabelFont = SmallFont;
	public static final Font SmallBoldFont = Font.getFont(Font.FACE_PROPORTIONAL, 1, Font.SIZE_SMALL);
	public static final Font HudFont = SmallFont;
	public static final Font LargeItalicFont = Font.getFont(Font.FACE_PROPORTIONAL, 3, Font.SIZE_LARGE);

	public static final MainCanvas createSceneHelper() {
		return new MainCanvas();
	}

	public static final Object3D duplicateModel(Object3D model) {
		// M3G duplicate returns a new copy; a Group's children are copied too.
		return model.duplicate();
	}

}
