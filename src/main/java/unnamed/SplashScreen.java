/*
 * Shows the 3D world from /splash.m3g and closes it after getDuration milliseconds, counted from
 * the first animate call, or as soon as any event arrives. Closing recycles this screen through
 * the context in both cases. createWorld fits the camera's aspect ratio to the screen, and
 * onLoaded adds an animator for the loaded world.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.m3g.Loader;
import javax.microedition.m3g.World;

public class SplashScreen extends World3DScreen implements EventHandler {
	private int deadline = -1;

	public final String getModelPath() {
		return "/splash.m3g";
	}

	public int getDuration() {
		return 5000;
	}

	public void finish(boolean skipped) {
		// skipped is not used, so a timeout and a key press end the splash screen the same way.
		context.recycleEntity(this);
	}

	public final void init(GameMidlet midlet) {
		super.init(midlet);
		addListener(this);
	}

	public final void onLoaded() {
		addAnimator(new ModelAnimator(world));
	}

	public final World createWorld() throws IOException {
		World world = (World) Loader.load(getModelPath())[0];
		if(null != world) {
			TextWrapper.setAspectRatio(world.getActiveCamera(), (float)context.getScreenWidth() / context.getScreenHeight());
		}
		return world;	
	}

	public final int animate(int time) {
		int delay = super.animate(time);
		// -1 marks "not started": the duration counts from the first animate call, not from
		// construction.
		if(-1 == deadline) {
			deadline = time + getDuration();
		}
		if(time >= deadline) {
			finish(false);
		}
		else {
			// Before the deadline the screen asks to wake no later than the deadline, so finish
			// runs on time.
			delay = Math.min(delay, deadline - time);
		}
		return delay;
	}
	
	public final boolean handleEvent(int type, int key, Object param) {
		finish(true);
		return true;
	}	

	public final ActionHandler createController() {
		return new AnyKeyHandler(-301, 0, -301, 0);
	}
}
