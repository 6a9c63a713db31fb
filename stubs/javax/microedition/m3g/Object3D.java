// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

import java.util.Vector;

public abstract class Object3D implements Cloneable {
    int userID;
    // Objects this one references besides scene graph children (for example a mesh's texture or
    // an animation track's controller); the placeholder Loader fills it and find searches it.
    Vector refs = new Vector();

    public int animate(int time) {
        // There is no animation data: nothing changes and nothing ever needs updating.
        return Integer.MAX_VALUE;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public Object3D find(int userID) {
        if (this.userID == userID)
            return this;
        for (int i = 0; i < refs.size(); i++) {
            Object3D found = ((Object3D) refs.elementAt(i)).find(userID);
            if (found != null)
                return found;
        }
        return null;
    }

    /** A copy with the same user ID; referenced objects are shared, as in M3G. */
    public Object3D duplicate() {
        try {
            Object3D copy = (Object3D) clone();
            copy.refs = (Vector) refs.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new Error(e.toString());
        }
    }
}
