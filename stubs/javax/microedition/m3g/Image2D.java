// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

/** An image without pixel data (the placeholder Loader makes them for textures). */
public class Image2D extends Object3D {
    Image2D() {
    }
}
