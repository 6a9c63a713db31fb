// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

/** Keeps no state: nothing is drawn. */
public class Appearance extends Object3D {
    public void setCompositingMode(CompositingMode compositingMode) {
    }
}
