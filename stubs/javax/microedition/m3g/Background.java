// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

public class Background extends Object3D {
    int color = 0x00000000;
    boolean colorClear = true;

    public void setColorClearEnable(boolean enable) {
        colorClear = enable;
    }
}
