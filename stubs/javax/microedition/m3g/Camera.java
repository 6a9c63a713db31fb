// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

public class Camera extends Node {
    public static final int GENERIC = 48;
    public static final int PARALLEL = 49;
    public static final int PERSPECTIVE = 50;

    int projection = GENERIC;
    float[] params;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        projection = PERSPECTIVE;
        params = new float[] {fovy, aspectRatio, near, far};
    }

    public void setParallel(float fovy, float aspectRatio, float near, float far) {
        projection = PARALLEL;
        params = new float[] {fovy, aspectRatio, near, far};
    }

    /** Fills params with fovy, aspect ratio, near and far (untouched for GENERIC). */
    public int getProjection(float[] params) {
        if (projection != GENERIC && params != null)
            System.arraycopy(this.params, 0, params, 0, 4);
        return projection;
    }
}
