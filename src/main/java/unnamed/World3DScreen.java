/*
 * Base for screens that render one M3G world. init builds the world through createWorld and then
 * calls onLoaded. paint binds the 2D graphics, renders the world and releases the target even if
 * rendering throws. If createWorld throws, the exception is printed and onLoaded is skipped.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.World;

public abstract class World3DScreen extends BaseScreen {
	public Graphics3D graphics3D = Graphics3D.getInstance();
	public World world;
	
	public abstract World createWorld() throws IOException;
	
	public void onLoaded(){}
	
	public void init(GameMidlet midlet) {
		super.init(midlet);
		try {
			world = createWorld();
			onLoaded();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void reset() {
		super.reset();
	}
	
	public final void paint(Graphics graphics) {
		graphics3D.bindTarget(graphics);
		try {
			graphics3D.render(world);
		} finally {
			graphics3D.releaseTarget();
		}
	}
}
