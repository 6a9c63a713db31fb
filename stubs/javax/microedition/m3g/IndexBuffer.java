// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

/** Base type of TriangleStripArray, as Mesh's constructor takes it. */
public abstract class IndexBuffer extends Object3D {
}
