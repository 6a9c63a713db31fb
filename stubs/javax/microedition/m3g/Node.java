// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

public abstract class Node extends Object3D {
    Node parent;
    boolean renderingEnabled = true;
    float alphaFactor = 1.0f;
    // Replaced, never changed in place, so a duplicate may share them.
    float[] translation = {0, 0, 0};
    float[] orientation = {0, 0, 0, 1};
    float[] scale = {1, 1, 1};

    public Node getParent() {
        return parent;
    }

    public void setRenderingEnable(boolean enable) {
        renderingEnabled = enable;
    }

    public void setAlphaFactor(float alphaFactor) {
        this.alphaFactor = alphaFactor;
    }

    public void setTranslation(float tx, float ty, float tz) {
        translation = new float[] {tx, ty, tz};
    }

    public void translate(float tx, float ty, float tz) {
        setTranslation(translation[0] + tx, translation[1] + ty, translation[2] + tz);
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation = new float[] {angle, ax, ay, az};
    }

    public void setScale(float sx, float sy, float sz) {
        scale = new float[] {sx, sy, sz};
    }

    public Object3D duplicate() {
        Node copy = (Node) super.duplicate();
        copy.parent = null;
        return copy;
    }
}
