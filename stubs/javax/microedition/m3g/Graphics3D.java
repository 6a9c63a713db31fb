// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {
    private static Graphics3D instance;
    private Graphics target;
    private int x, y, width, height;

    public static Graphics3D getInstance() {
        if (instance == null)
            instance = new Graphics3D();
        return instance;
    }

    /** Binds an lcdui Graphics; the viewport starts as its clip area. */
    public void bindTarget(Object target) {
        this.target = (Graphics) target;
        setViewport(this.target.getClipX(), this.target.getClipY(),
                this.target.getClipWidth(), this.target.getClipHeight());
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Draws no geometry: only clears the viewport to the background colour, if that is on. */
    public void render(World world) {
        Background background = world.getBackground();
        if (background != null && !background.colorClear)
            return;
        int saved = target.getColor();
        target.setColor(background == null ? 0 : background.color & 0xFFFFFF);
        target.fillRect(x, y, width, height);
        target.setColor(saved);
    }
}
