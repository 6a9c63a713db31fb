// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

/** Keeps no state: nothing is drawn. */
public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;

    public void setBlending(int mode) {
    }

    public void setDepthTestEnable(boolean enable) {
    }

    public void setDepthWriteEnable(boolean enable) {
    }
}
