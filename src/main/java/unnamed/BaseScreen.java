/*
 * Screen base class that keeps its own animation clock, routes key and pointer input through an
 * optional controller to its registered listeners, and works out the next wake-up delay from its
 * animators. init() must run before any dispatch, reset or delay call, because it creates the
 * listener, animator and child vectors, the controller, the media track list and the shared input
 * record. Each dispatch method advances the clock, lets the controller fill inputState, and, if
 * the controller reports an event, passes that tag, the elapsed time and the data to every
 * listener. Show, focus, click and animate changes are requested through applyFlags() and take
 * effect only when applyPendingFlags() runs.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class BaseScreen
{
	/**
	 * Starts visible, focusable, clickable and animated on layer 100; the other constructor
	 * differs only in taking the layer as a parameter.
	 */
	public BaseScreen()
	{
		new Hashtable();

		this.visible = true;
		this.focusable = true;
		this.clickable = true;
		this.animated = true;

		this.layer = 100;
	}

	public BaseScreen(int layer)
	{
		new Hashtable();

		this.visible = true;
		this.focusable = true;
		this.clickable = true;
		this.animated = true;

		this.layer = layer;
	}

	/**
	 * Every collection is replaced here, so calling init() again drops existing listeners and
	 * animators. createController() may return null, and then handleKey and handlePointer report
	 * no events.
	 */
	public void init(GameMidlet context)
	{
		this.context = context;
		this.controller = createController();
		this.mediaTracks = createMediaTracks();
		this.listeners = new Vector();
		this.animators = new Vector();
		this.children = new Vector();
		this.inputState = new Tagged();
	}

	/**
	 * Leaves the screen with no children, animators or listeners and asks the media track list to
	 * release all of its tracks.
	 */
	public void reset()
	{
		for (int i = this.children.size(); --i >= 0;)
            this.children.elementAt(i);

		this.children.removeAllElements();
		this.animators.removeAllElements();
		this.listeners.removeAllElements();
		if (null != this.mediaTracks)
			this.mediaTracks.releaseAll();
	}

	/**
	 * Integer.MAX_VALUE means this screen needs no wake-up of its own; subclasses return a smaller
	 * delay when they need one.
	 */
	public int animate(int elapsed)
	{
		return Integer.MAX_VALUE;
	}

	/**
	 * Returns the smallest delay asked for by any animator or by animate(), or Integer.MAX_VALUE if
	 * none asks. Every animator is advanced, even when its delay is not the smallest.
	 */
	public final int getNextDelay(int elapsed)
	{
		int delay = Integer.MAX_VALUE;
		updateElapsed(elapsed);

		for (int i = this.animators.size(); --i >= 0;)
		{
			ModelAnimator item = (ModelAnimator) this.animators.elementAt(i);
			int nextDelay = item.advance(this.elapsed);
			
			// Keeps the smallest delay seen so far. Example: animators returning 50 and 30 leave
			// delay at 30; if animate() then returns 40, 30 is returned.
			if (nextDelay >= delay)
				continue;
			
			delay = nextDelay;
		}
		// animate() is given the screen's own elapsed time, not the raw clock value passed in.
		int worldDelay = animate(this.elapsed);
		if (delay < worldDelay)
			return delay;
		
		return worldDelay;
	}

	public final void pauseMediaTracks()
	{
		if (null != this.mediaTracks)
			this.mediaTracks.pauseAll();
	}

	public void paint(Graphics g)
	{
	}

	/**
	 * Bits 0x1, 0x2, 0x4 and 0x8 request show, click, focus and animate on (value 2); bits 0x10000
	 * to 0x80000 request the same properties off (value 1). The off bits are checked last, so if
	 * both bits for one property are set it ends as off. Example: 0x10002 queues hide and
	 * click-enable.
	 */
	public final void applyFlags(int flags)
	{
		if (1 == (0x1 & flags))
			this.showCmd = 2;
		if (2 == (0x2 & flags))
			this.clickCmd = 2;
		if (4 == (0x4 & flags))
			this.focusCmd = 2;
		if (8 == (0x8 & flags))
			this.animCmd = 2;

		if (65536 == (0x10000 & flags))
			this.showCmd = 1;
		if (131072 == (0x20000 & flags))
			this.clickCmd = 1;
		if (262144 == (0x40000 & flags))
			this.focusCmd = 1;
		if (524288 == (0x80000 & flags))
			this.animCmd = 1;
	}

	/**
	 * Type 0 is key down. The controller runs before the clock update. Listeners are called from
	 * the last added to the first, and each one is called even after another returns true, because
	 * handleEvent is evaluated before the ||. The result is true if any listener returned true.
	 */
	public final boolean dispatchKeyDown(int key, int elapsed)
	{
		boolean result = false;
		boolean hasEvent = this.handleKey(key, 0, this.inputState);
		updateElapsed(elapsed);
		if (hasEvent)
		{
			for (int i = this.listeners.size(); --i >= 0;)
			{
				EventHandler listener = (EventHandler) this.listeners.elementAt(i);
				result = listener.handleEvent(this.inputState.tag, this.elapsed, this.inputState.data)
						|| result;
			}
		}
		
		return result;
	}

	/**
	 * Same as dispatchKeyDown, except that type 1 is passed for key up.
	 */
	public final boolean dispatchKeyUp(int key, int elapsed)
	{
		boolean result = false;
		boolean hasEvent = this.handleKey(key, 1, this.inputState);
		updateElapsed(elapsed);
		if (hasEvent)
		{
			for (int i = this.listeners.size(); --i >= 0;)
			{
				EventHandler listener = (EventHandler) this.listeners.elementAt(i);
				result = listener.handleEvent(this.inputState.tag, this.elapsed, this.inputState.data)
						|| result;
			}
		}
		
		return result;
	}

	/**
	 * Pointer actions are 0 for press, 1 for drag and 2 for release. Unlike the key dispatchers,
	 * the clock is updated before the controller runs.
	 */
	public final boolean dispatchPointerPress(int x, int y, int elapsed)
	{
		boolean result = false;
		updateElapsed(elapsed);
		if (handlePointer(x, y, 0, this.inputState))
		{
			for (int i = this.listeners.size(); --i >= 0;)
			{
				EventHandler listener = (EventHandler) this.listeners.elementAt(i);
				result = listener.handleEvent(this.inputState.tag, this.elapsed, this.inputState.data)
						|| result;
			}
		}
		
		return result;
	}

	public final boolean dispatchPointerDrag(int x, int y, int elapsed)
	{
		boolean result = false;
		updateElapsed(elapsed);
		if (handlePointer(x, y, 1, this.inputState))
		{
			for (int i = this.listeners.size(); --i >= 0;)
			{
				EventHandler listener = (EventHandler) this.listeners.elementAt(i);
				result = listener.handleEvent(this.inputState.tag, this.elapsed, this.inputState.data)
						|| result;
			}
		}
		
		return result;
	}

	public final boolean dispatchPointerRelease(int x, int y, int elapsed)
	{
		boolean result = false;
		updateElapsed(elapsed);
		if (handlePointer(x, y, 2, this.inputState))
		{
			for (int i = this.listeners.size(); --i >= 0;)
			{
				EventHandler listener = (EventHandler) this.listeners.elementAt(i);
				result = listener.handleEvent(this.inputState.tag, this.elapsed, this.inputState.data)
						|| result;
			}
		}
		
		return result;
	}

	public final void addAnimator(ModelAnimator animator)
	{
		this.animators.addElement(animator);
	}

	public final void addListener(EventHandler listener)
	{
		this.listeners.addElement(listener);
	}

	public final void removeListener(EventHandler listener)
	{
		this.listeners.removeElement(listener);
	}

	/**
	 * Returns false when there is no controller; otherwise the controller decides and fills state
	 * with the event tag and data.
	 */
	public final boolean handleKey(int key, int type, Tagged state)
	{
		boolean result = false;
		if (null != this.controller)
			result = this.controller.handleKey(key, type, state);

		return result;
	}

	public final boolean handlePointer(int x, int y, int action, Tagged state)
	{
		boolean result = false;
		if (null != this.controller)
			result = this.controller.handlePointer(x, y, action, state);

		return result;
	}

	public ActionHandler createController()
	{
		return null;
	}

	public final MediaTrackList createMediaTracks()
	{
		return new MediaTrackList();
	}

	/**
	 * Returns true if any request was pending. Each pending value is 0 for unchanged, 1 for off
	 * and 2 for on, and all four are reset to 0 afterwards, so each request is applied only once.
	 */
	public final boolean applyPendingFlags(int elapsed)
	{
		boolean result;
		if (result = 0 != this.showCmd + this.focusCmd + this.clickCmd + this.animCmd)
		{
			// A pauseStart of 0 also means "not paused". On resume the paused span is added to
			// timeBase, so elapsed skips it.
			if ((1 == this.animCmd) && (0 == this.pauseStart))
				this.pauseStart = elapsed;

			if ((2 == this.animCmd) && (0 != this.pauseStart))
			{
				// Example: with timeBase 200, a pause at 1000 and a resume at 1500, timeBase
				// becomes 700, so elapsed at 1500 is 800, the same as at the pause.
				this.timeBase += elapsed - this.pauseStart;
				this.pauseStart = 0;
			}

			this.visible = (1 == this.showCmd ? false : 2 == this.showCmd ? true : this.visible);
			this.focusable = (1 == this.focusCmd ? false : 2 == this.focusCmd ? true : this.focusable);
			this.clickable = (1 == this.clickCmd ? false : 2 == this.clickCmd ? true : this.clickable);
			this.animated = (1 == this.animCmd ? false : 2 == this.animCmd ? true : this.animated);
			this.showCmd = 0;
			this.focusCmd = 0;
			this.clickCmd = 0;
			this.animCmd = 0;
		}
		
		return result;
	}

	/**
	 * While not animated, elapsed stays at its last value. A timeBase of 0 means the clock has not
	 * started, so the first call sets elapsed to 0. Example: a first call at 5000 sets timeBase to
	 * 5000, and a later call at 5300 gives elapsed 300.
	 */
	private void updateElapsed(int now)
	{
		if (this.animated)
		{
			if (0 == this.timeBase)
				this.timeBase = now;

			this.elapsed = (now - this.timeBase);
		}
	}

	public final void markDirty()
	{
		this.dirty = true;
	}

	public GameMidlet context;

	public boolean visible;

	public boolean focusable;

	public boolean clickable;

	/**
	 * Changed only by applyPendingFlags; while false, updateElapsed leaves elapsed frozen.
	 */
	private boolean animated;

	/**
	 * This field and the three below hold pending requests: 0 for none, 1 for off and 2 for on.
	 */
	private int showCmd;

	private int focusCmd;

	private int clickCmd;

	private int animCmd;

	public int layer;

	public boolean dirty;

	/**
	 * Time since timeBase; animators, animate() and listeners all receive this value.
	 */
	private int elapsed;

	private int timeBase;

	private int pauseStart;

	private Vector listeners;

	private Vector animators;

	private Vector children;

	private ActionHandler controller;

	public MediaTrackList mediaTracks;

	/**
	 * One record reused for every event: the controller writes the tag and data into it, and the
	 * listeners read them.
	 */
	private Tagged inputState;

}
