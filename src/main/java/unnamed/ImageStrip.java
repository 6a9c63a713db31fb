package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Class providing an abstraction over an image strip
 */
public final class ImageStrip {

    /** An Image object encapsulating a row of image frames */
    private Image image;

    /** Array of widths for each image in the strip */
    private int   regionWidths[];

    /** Array of accumulated x-axis offsets for each image in the strip */
    private int   regionOffsets[];

    /** Spacing between frames in the strip */
    public int    spacing      = 0;

    /** Number of rows used to repeat the frames in the strip */
    private int   rows;

    /** Height calculated by dividing the image height by the number of rows */
    public int    frameHeight;

    /**
     * Create an ImageStrip from a preloaded Image object and an index of its constituent regions
     * 
     * @param image Image containing an image strip
     * @param frameWidths Strip slice widths in the image
     * @param rows Number of repetitions stored in the image
     */
    public ImageStrip(Image image, int[] frameWidths, int rows) {

        this.image = image;
        this.regionWidths = frameWidths;
        this.regionOffsets = new int[this.regionWidths.length];
        // Slot 0 is a blank gap with no pixels. Frame f uses slot f + 1 and frame -1 uses slot 0.
        // Widths {4, 10, 12} give offsets {-4, 0, 10}.
        int offset = -frameWidths[0];
        for (int i = 0; i < frameWidths.length; i++) {
            this.regionOffsets[i] = offset;
            offset += frameWidths[i];
        }
        this.rows = rows;
        // Integer division, so the image height should be a whole multiple of rows.
        frameHeight = this.image.getHeight() / this.rows;

    }

    /**
     * Compute the width that the specified frames would occupy
     * 
     * @param symbols Array of indices into the image strip
     * 
     * @return Width in pixels
     */
    public final int totalWidth(int[] symbols) {

        int width = 0;
        for (int i = 0; i < symbols.length; i++) {
            // A symbol of -1 adds the blank slot's width regionWidths[0] as a gap.
            width = width + regionWidths[symbols[i] + 1] + spacing;
        }
        return width;

    }

    /**
     * Draw a single frame from the strip
     * 
     * @param g Graphics context
     * @param x x coord of left of strip
     * @param y y coord of top of strip
     * @param row Repetition to render
     * @param frame Index into the ImageStrip regions
     * 
     * @return Width of the frame plus spacing in pixels
     */
    public final int drawFrame(Graphics g, int x, int y, int row, int frame) {

        // Frame -1 draws nothing but still returns regionWidths[0] + spacing, so callers can advance
        // past a gap.
        if (-1 != frame) {
            g.drawRegion(image, regionOffsets[frame + 1], row * frameHeight, regionWidths[frame + 1], frameHeight, Sprite.TRANS_NONE, x, y,
                    Graphics.TOP | Graphics.LEFT);
        }
        return regionWidths[frame + 1] + spacing;

    }

    /**
     * Draw multiple frames from the provided slice index array
     * 
     * @param g Graphics context
     * @param x x coord of left of strip
     * @param y y coord of top of strip
     * @param row Repetition to render
     * @param frames Array of indices into the image strip
     * 
     * @return Total width drawn in pixels
     */
    public final int drawFrames(Graphics g, int x, int y, int row, int[] frames) {

        int offset = 0;
        int k = 0;
        int slice = 0;
        // row selects which horizontal band of the image supplies the frames.
        int imageY = row * frameHeight;
        for (; k < frames.length; k++) {
            // Slice 0 is the blank slot. It is not drawn, but its width still advances the offset.
            if (0 != (slice = frames[k] + 1))
                g.drawRegion(image, regionOffsets[slice], imageY, regionWidths[slice], frameHeight, Sprite.TRANS_NONE, x + offset, y,
                        Graphics.TOP | Graphics.LEFT);
            offset = offset + regionWidths[slice] + spacing;
        }
        return offset;

    }

}
