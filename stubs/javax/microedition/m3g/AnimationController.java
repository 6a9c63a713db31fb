// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

public class AnimationController extends Object3D {
    int activeStart, activeEnd;
    float position;
    int referenceTime;
    float weight = 1.0f;

    public void setActiveInterval(int start, int end) {
        activeStart = start;
        activeEnd = end;
    }

    public void setPosition(float sequenceTime, int worldTime) {
        position = sequenceTime;
        referenceTime = worldTime;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
