package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows /startlogo1.png, /startlogo2.png and so on, each for logoDelay ms, until one fails to load.
 * Any command ends it early.
 */
public class LogoScreen extends BaseScreen implements EventHandler {

    private int logoIndex;
    private int nextTime;
    public int logoDelay = 1500;
    private Image logoImage;
    /* Shared object to avoid realloctions */
    private int[] pixelBuffer = new int[1];

    public final void init(final GameMidlet midlet) {
        super.init(midlet);
        this.addListener(this);
    }

    public final String logoPath(int index) {
        return "/startlogo" + index + ".png";
    }

    /**
     * The argument is ignored; the screen removes itself either way.
     */
    public void finish(boolean skipped) {
        this.context.recycleEntity(this);
    }

    public final void paint(final Graphics painter) {
        if (null != this.logoImage) {
            // paint background in the colour of the logo's top-left pixel
            this.logoImage.getRGB(this.pixelBuffer, 0, 1, 0, 0, 1, 1);
            painter.setColor(this.pixelBuffer[0]);
            painter.fillRect(0, 0, painter.getClipWidth(), painter.getClipHeight());

            // paint centred
            painter.drawImage(this.logoImage, painter.getClipWidth() / 2, painter.getClipHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Returns milliseconds until the next change. The first call anchors nextTime to now, and
     * logoIndex is raised before loading, so logo 1 loads at once. For example, a first call at 1000
     * shows it and returns 1500, and a call at 2000 returns 500.
     */
    public int animate(int time) {
        int result = 1500;

        if (0 == this.nextTime) {
            this.nextTime = time;
        }

        if (time >= this.nextTime) {
            // advance logo
            this.logoIndex += 1;
            this.logoImage = this.loadLogo(this.logoIndex);
            if (null == this.logoImage) {
                // no more logos
                this.finish(false);
            } else {
                this.logoDelay = this.getDelay(this.logoIndex);
                this.nextTime = time + this.logoDelay;
                result = this.logoDelay;
            }

        } else {
            // wait
            result = this.nextTime - time;
        }

        return result;
    }

    /**
     * Load a logo image by index.
     *
     * @param index the index of the logo image to load.
     * @return the logo image at the given index, or null if it cannot be loaded.
     */
    public Image loadLogo(int index) {
        Image result = null;

        try {
            result = Image.createImage(this.logoPath(index));
        } catch (IOException exception) {
            // exception caught, return a null image to finish anim
        }
        return result;
    }

    /**
     * Every logo gets the same logoDelay, whatever the index.
     */
    public final int getDelay(int index) {
        return this.logoDelay;
    }

    /**
     * Any command ends the splash, and the command is consumed.
     */
    public final boolean handleEvent(final int command, final int action, final Object source) {
        this.finish(true);
        return true;
    }

    public final ActionHandler createController() {
        return new AnyKeyHandler(-301, 0, -301, 0);
    }
}
