// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    Vector children = new Vector();

    public void addChild(Node child) {
        if (child.parent != null)
            throw new IllegalArgumentException("node already has a parent");
        child.parent = this;
        children.addElement(child);
    }

    public void removeChild(Node child) {
        if (children.removeElement(child))
            child.parent = null;
    }

    public Object3D find(int userID) {
        Object3D found = super.find(userID);
        for (int i = 0; found == null && i < children.size(); i++)
            found = ((Node) children.elementAt(i)).find(userID);
        return found;
    }

    /** Copies the children too, keeping their user IDs. */
    public Object3D duplicate() {
        Group copy = (Group) super.duplicate();
        copy.children = new Vector();
        for (int i = 0; i < children.size(); i++)
            copy.addChild((Node) ((Node) children.elementAt(i)).duplicate());
        return copy;
    }
}
