// Stand-in for the phone's JSR-184 3D API (javax.microedition.m3g), no renderer: only what the game calls.
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the blank placeholder models: plain text, one empty object a line,
 * "<M3G class> <user ID> <parent user ID>" separated by single spaces; '#' starts a comment line.
 * Parent 0 makes a root object; otherwise the parent is the last object listed before with that
 * ID. A Node goes into its parent Group, a Background becomes its World's background, the first
 * Camera in a World its active camera; any other object is kept as a reference of its parent,
 * where find reaches it. A Texture2D gets an empty Image2D.
 */
public class Loader {
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null)
            throw new IOException("no resource " + name);
        Hashtable byId = new Hashtable();
        Vector roots = new Vector();
        StringBuffer buffer = new StringBuffer();
        for (int c = 0; c != -1;) {
            c = in.read();
            if (c != '\n' && c != -1) {
                buffer.append((char) c);
                continue;
            }
            String line = buffer.toString().trim();
            buffer.setLength(0);
            if (line.length() == 0 || line.charAt(0) == '#')
                continue;
            try {
                int a = line.indexOf(' '), b = line.indexOf(' ', a + 1);
                String type = line.substring(0, a);
                Integer id = Integer.valueOf(line.substring(a + 1, b));
                Integer parentId = Integer.valueOf(line.substring(b + 1).trim());
                Object3D object = type.equals("Texture2D") ? new Texture2D(new Image2D())
                        : (Object3D) Class.forName("javax.microedition.m3g." + type).newInstance();
                object.setUserID(id.intValue());
                Object3D parent = (Object3D) byId.get(parentId);
                if (parentId.intValue() == 0) {
                    roots.addElement(object);
                } else if (object instanceof Node) {
                    ((Group) parent).addChild((Node) object);
                    if (object instanceof Camera && parent instanceof World
                            && ((World) parent).getActiveCamera() == null)
                        ((World) parent).setActiveCamera((Camera) object);
                } else if (object instanceof Background) {
                    ((World) parent).setBackground((Background) object);
                } else {
                    parent.refs.addElement(object);
                }
                byId.put(id, object);
            } catch (Exception e) {
                throw new IOException(name + ": bad line \"" + line + "\": " + e);
            }
        }
        in.close();
        Object3D[] result = new Object3D[roots.size()];
        roots.copyInto(result);
        return result;
    }
}
