/*
 * Runs the game as a MIDlet. It keeps a list of BaseScreen entities ordered by layer, drives them
 * from a loop thread started on the first startApp, and passes canvas painting and key and pointer
 * input to them. Entities added with addEntity or marked with recycleEntity change the list only
 * inside updateEntities, which the loop and the five input handlers call. Each loop pass runs
 * computeSleepTime, which under the canvas monitor finds the smallest delay among visible
 * entities, renders and applies list changes. In the default mode the loop then waits on lock for
 * the time left, unless wake or shutdown notifies it. pause and shutdown take the same canvas
 * monitor, so they do not run in the middle of a render pass.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet
    implements CommandListener, Runnable
{
    /**
     * Kept sorted by ascending layer. dispatchEvent and the insertion in updateEntities depend on
     * that order.
     */
    public Vector entities;
    /**
     * Entities given to addEntity wait here until the next updateEntities pass inserts them into
     * entities.
     */
    private Vector pendingEntities;
    private MainCanvas canvas;
    private Display display;
    private LocalizedStrings strings;
    /**
     * Set whenever pendingEntities gains an entry or an entity is marked for removal;
     * updateEntities keeps looping while it is true.
     */
    private boolean dirty;
    /**
     * Cleared by shutdown; the run loop breaks out when it sees false.
     */
    private boolean running;
    /**
     * Monitor for the loop's timed wait; wake and shutdown notify on it.
     */
    private Object lock;
    /**
     * It is -1 until the first startApp sets it to the current time. A resume moves it forward by
     * the paused span, so getElapsedTime leaves pauses out.
     */
    private long gameTimeBase;
    /**
     * Holds the last value computed by getElapsedTime; updateEntities passes it to
     * applyPendingFlags without refreshing it.
     */
    private int elapsedTime;
    /**
     * Wall-clock time when the game was paused, or 0 while running. While it is non-zero, the loop
     * waits with no timeout.
     */
    private long pauseTime;
    /**
     * Read only in render-only mode, to detect long gaps between loop passes.
     */
    public long lastTickTime;
    private boolean destroyed;
    /**
     * While true, further wake calls are ignored. computeSleepTime clears it at the start of a
     * pass and sets it again when the coming sleep is 100 or less, since the loop will run again
     * soon anyway.
     */
    private volatile boolean wakeRequested;
    /**
     * Set under the lock by wake() and cleared by the loop, so a wake that comes between
     * computeSleepTime and the wait is not lost.
     */
    private boolean woken;
    private static final int STATE_START = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_DESTROYED = 3;
    private static final int LOOP_ANIM = 13;
    private static final int LOOP_RENDER_ONLY = 16;
    /**
     * Set on the first startApp to give other code access to the running instance.
     */
    public static GameMidlet current;
    /**
     * Holds one of the STATE_ constants and moves start to running to paused and back, or on to
     * destroyed.
     */
    private int state;
    /**
     * LOOP_ANIM by default. LOOP_RENDER_ONLY makes the loop yield instead of waiting, and turns on
     * gap detection.
     */
    public static int loopMode;
    
    public void init() {
    }
    
    public final boolean isFullScreen() {
        return true;
    }
    
    /**
     * Uses the MIDlet-Name application property and the microedition.locale system property. The
     * constructor and reloadStrings swallow any exception, so a failed first call leaves strings
     * null.
     */
    public LocalizedStrings createStrings() throws ClassNotFoundException {
        return new LocalizedStrings(this.getAppProperty("MIDlet-Name"), System.getProperty("microedition.locale"));
    }
    
    public void onFirstStart() {
    }
    
    public void onResume() {
    }
    
    public final String getString(final String key) {
        return this.strings.lookup(key);
    }
    
    public final String getString(final String key, final String[] args) {
        return this.strings.format(key, args);
    }
    
    public final int getScreenWidth() {
        return this.canvas.canvasWidth;
    }
    
    public final int getScreenHeight() {
        return this.canvas.canvasHeight;
    }
    
    /**
     * The entity is not in entities, and init is not called on it, until the next updateEntities.
     */
    public final void addEntity(final BaseScreen baseScreen) {
        this.pendingEntities.addElement(baseScreen);
        this.dirty = true;
    }
    
    /**
     * Only marks the entity. The removal and its reset happen in the next updateEntities.
     */
    public final void recycleEntity(final BaseScreen baseScreen) {
        baseScreen.markDirty();
        this.dirty = true;
    }
    
    /**
     * The volatile check lets repeated calls return without taking the lock. Setting woken under
     * the lock makes the loop skip its wait if this call arrives before the loop reaches wait.
     */
    public final void wake() {
        if (!this.wakeRequested && !this.destroyed) {
            this.wakeRequested = true;
            synchronized (this.lock) {
                this.woken = true;
                this.lock.notify();
            }
        }
    }
    
    public final void exit() {
        this.shutdown();
        this.notifyDestroyed();
    }
    
    /**
     * Applies flags to every entity whose layer lies in minLayer..maxLayer inclusive. With layers 0,
     * 5, 5, 10 and a range of 5..9, only the two entities with layer 5 are changed.
     */
    public final void dispatchEvent(int minLayer, final int maxLayer, final int flags) {
        BaseScreen entity = null;
        final int size = this.entities.size();
        int index;
        // Skip entities whose layer is below the range, then apply to those inside it
        for (index = 0; index < size && (entity = (BaseScreen)this.entities.elementAt(index)).layer < minLayer; ++index) {}
        // Both loops stop at the end of the list, so a range above every layer changes nothing.
        while (index < size && (entity = (BaseScreen)this.entities.elementAt(index)).layer <= maxLayer) {
            entity.applyFlags(flags);
            ++index;
        }
    }
    
    /**
     * createStrings and createCanvas are overridable and run from this constructor, before any
     * subclass fields are initialized.
     */
    public GameMidlet() {
        this.entities = new Vector();
        this.pendingEntities = new Vector();
        this.dirty = false;
        this.running = true;
        this.lock = new Object();
        this.gameTimeBase = -1L;
        this.pauseTime = 0L;
        try {
            this.strings = this.createStrings();
        }
        catch (Exception ex) {}
        this.display = Display.getDisplay(this);
        this.canvas = this.createCanvas();
        this.canvas.midlet = this;
        this.canvas.setFullScreenMode(this.isFullScreen());
        this.canvas.setCommandListener(this);
        this.state = STATE_START;
    }
    
    public MainCanvas createCanvas() {
        return new MainCanvas();
    }
    
    public final void reloadStrings() {
        try {
            this.strings = this.createStrings();
        }
        catch (Exception ex) {}
    }
    
    /**
     * On the first call, onFirstStart runs before the time base is set and before the loop thread
     * starts. A later call from the paused state resumes instead.
     */
    public final void startApp() throws MIDletStateChangeException {
        if (STATE_START == this.state) {
            GameMidlet.current = this;
            this.state = STATE_RUNNING;
            this.onFirstStart();
            this.gameTimeBase = System.currentTimeMillis();
            this.display.setCurrent(this.canvas);
            // The new thread runs run(), the game loop.
            new Thread(this).start();
        }
        else if (STATE_PAUSED == this.state) {
            this.state = STATE_RUNNING;
            this.onResume();
            // Applies entity changes made while paused before the time base is adjusted.
            this.updateEntities();
            for (int size = this.entities.size(), i = 0; i < size; ++i) {
                this.entities.elementAt(i);
            }
            // Shift the time base so the paused interval is not counted
            this.gameTimeBase += (int)(System.currentTimeMillis() - this.pauseTime);
            this.pauseTime = 0L;
            // Cleared so that the following wake is not ignored and the waiting loop is notified.
            this.wakeRequested = false;
            this.wake();
        }
    }
    
    /**
     * Acts only in the running state, so pausing twice keeps the first pauseTime.
     */
    public final void pause() {
        synchronized (this.canvas) {
            if (STATE_RUNNING == this.state) {
                this.wakeRequested = false;
                for (int size = this.entities.size(), i = 0; i < size; ++i) {
                    final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
                    baseScreen.pauseMediaTracks();
                }
                // A non-zero pauseTime makes the loop's next wait have no timeout.
                this.pauseTime = System.currentTimeMillis();
                this.state = STATE_PAUSED;
            }
        }
    }
    
    public final void pauseApp() {
        this.pause();
    }
    
    /**
     * The state check makes repeated calls harmless.
     */
    public final void shutdown() {
        synchronized (this.canvas) {
            if (STATE_DESTROYED != this.state) {
                // destroyed stops later wake calls and any further render in computeSleepTime.
                this.destroyed = true;
                int i = this.entities.size();
                // running is cleared before the notify, so the woken loop sees false and breaks
                // out.
                this.running = false;
                synchronized (this.lock) {
                    this.woken = true;
                    this.lock.notify();
                }
                // Entities are reset from the last (top layer) to the first but stay in the list.
                while (--i >= 0) {
                    ((BaseScreen)this.entities.elementAt(i)).reset();
                }
                this.state = STATE_DESTROYED;
            }
        }
    }
    
    public final void destroyApp(final boolean unconditional) throws MIDletStateChangeException {
        this.shutdown();
    }
    
    public final void run() {
        // Waits for the canvas graphics before init, and before the first updateEntities inserts
        // the entities.
        this.canvas.awaitGraphics();
        this.init();
        this.updateEntities();
        this.lastTickTime = System.currentTimeMillis();
        try {
            while (true) {
                if (GameMidlet.loopMode == GameMidlet.LOOP_RENDER_ONLY) {
                    // A long gap between ticks is treated as a pause and resume
                    final int gap = (int)(System.currentTimeMillis() - this.lastTickTime);
                    this.lastTickTime = System.currentTimeMillis();
                    // A gap over 1000 is handled as a pause and resume. With a gap of 1500,
                    // pauseTime is set 1500 back, and startApp moves the time base forward by
                    // 1500.
                    if (gap > 1000) {
                        this.pauseTime = this.lastTickTime - gap;
                        this.state = STATE_PAUSED;
                        this.startApp();
                    }
                }
                int sleepTime;
                // While paused, no render pass happens, and sleepTime is set so that the wait
                // below has no timeout.
                if (0L == this.pauseTime) {
                    sleepTime = this.computeSleepTime(this.getElapsedTime());
                }
                else {
                    sleepTime = Integer.MAX_VALUE;
                }
                if (!this.running) {
                    break;
                }
                if (sleepTime > -1 && GameMidlet.loopMode != GameMidlet.LOOP_RENDER_ONLY) {
                    // wait(0) would wait until notified, so a zero delay becomes the shortest
                    // timed wait, 1.
                    if (0 == sleepTime) {
                        sleepTime = 1;
                    }
                    else if (Integer.MAX_VALUE == sleepTime) {
                        sleepTime = 0;
                    }
                    synchronized (this.lock) {
                        // If a wake already came, the wait is skipped. The flag is then cleared
                        // for the next pass.
                        if (!this.woken) {
                            this.lock.wait(sleepTime);
                        }
                        this.woken = false;
                    }
                }
                else {
                    Thread.yield();
                }
            }
        }
        catch (InterruptedException ex) {
            // An interrupt during the wait ends the loop thread.
            ex.printStackTrace();
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Takes the elapsed time and returns how long the loop should wait: Integer.MAX_VALUE when no
     * visible entity asks for a delay, or otherwise the delay minus the render time, clamped at 0.
     */
    public final int computeSleepTime(int time) {
        synchronized (this.canvas) {
            final int renderStart = (int)System.currentTimeMillis();
            this.wakeRequested = false;
            // The smallest delay requested by a visible entity.
            time = this.getNextUpdateDelay(time);
            try {
                if (!this.destroyed) {
                    this.canvas.render();
                }
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
            // When entities changed, the delay becomes 0, so the loop renders again straight away.
            if (this.updateEntities()) {
                time = 0;
            }
            if (Integer.MAX_VALUE != time) {
                // Subtract the time spent rendering from the sleep time
                if ((time -= (int)System.currentTimeMillis() - renderStart) < 0) {
                    time = 0;
                }
                this.wakeRequested = (time <= 100);
            }
        }
        return time;
    }
    
    /**
     * Drawn in list order, so entities with a larger layer paint over those with a smaller one.
     */
    public final void paint(final Graphics graphics) {
        // Only entities marked focusable are drawn.
        for (int size = this.entities.size(), i = 0; i < size; ++i) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
            if (baseScreen.focusable) {
                baseScreen.paint(graphics);
            }
        }
    }
    
    /**
     * Returns Integer.MAX_VALUE when no entity is visible.
     */
    public final int getNextUpdateDelay(int elapsed) {
        int minDelay = Integer.MAX_VALUE;
        for (int size = this.entities.size(), j = 0; j < size; ++j) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(j);
            if (baseScreen.visible) {
                final int nextDelay = baseScreen.getNextDelay(elapsed);
                if (nextDelay < minDelay) {
                    minDelay = nextDelay;
                }
            }
        }
        return minDelay;
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
    }
    
    /**
     * Returns true if any entity was removed or inserted, or if any applyPendingFlags call reports
     * a change.
     */
    public final boolean updateEntities() {
        boolean changed = false;
    refresh:
        while (this.dirty) {
            // Cleared before the pass, so that an addEntity made inside init below sets it again
            // and forces another pass.
            this.dirty = false;
            int i = 0;
            int size = this.entities.size();
            // Drop entities marked for removal
            while (i < size) {
                final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
                // Removed entities are reset as they leave the list. The index does not advance,
                // because the next entity shifts into this slot.
                if (baseScreen.dirty) {
                    this.entities.removeElementAt(i);
                    baseScreen.reset();
                    --size;
                    changed = true;
                }
                else {
                    ++i;
                }
            }
            // Insert pending entities, keeping the list ordered by layer
            final int pendingCount = this.pendingEntities.size();
            for (int j = 0; j < pendingCount; ++j) {
                final BaseScreen pending = (BaseScreen)this.pendingEntities.elementAt(j);
                int insertAt = 0;
                // Stops at the first entity whose layer is equal or larger, so a new entity goes
                // before existing ones with the same layer.
                for (int count = this.entities.size(); insertAt < count && ((BaseScreen)this.entities.elementAt(insertAt)).layer < pending.layer; ++insertAt) {}
                // init runs before the entity is in the list, and it may itself call addEntity.
                pending.init(this);
                this.entities.insertElementAt(pending, insertAt);
                changed = true;
            }
            final int newPendingCount = this.pendingEntities.size();
            if (newPendingCount > pendingCount) {
                // Entities were added during init; keep only those for the next pass
                int toRemove = pendingCount;
                // Removes the first pendingCount entries. With 2 pending and one added during init, one
                // entry is left, and the outer loop runs again because dirty is set.
                while (true) {
                    final int remaining = toRemove - 1;
                    if (toRemove <= 0) {
                        continue refresh;
                    }
                    this.pendingEntities.removeElementAt(0);
                    toRemove = remaining;
                }
            }
            else {
                // No additions came during init, so every pending entry was inserted.
                this.pendingEntities.removeAllElements();
            }
        }
        int index = this.entities.size();
        while (--index >= 0) {
            // The call comes before the ||, so every entity gets applyPendingFlags even after a
            // change was found. Entities are visited from the top layer down.
            changed = (((BaseScreen)this.entities.elementAt(index)).applyPendingFlags(this.elapsedTime) || changed);
        }
        return changed;
    }
    
    /**
     * Every clickable entity receives the key, not just the first, and each gets its own
     * getElapsedTime value. List changes and a wake follow when anything changed. The four
     * handlers below follow the same pattern.
     */
    public final void keyPressed(final int keyCode) {
        boolean changed = false;
        for (int size = this.entities.size(), i = 0; i < size; ++i) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
            if (baseScreen.clickable) {
                changed = (baseScreen.dispatchKeyDown(keyCode, this.getElapsedTime()) || changed);
            }
        }
        if (this.updateEntities() || changed) {
            this.wake();
        }
    }
    
    public final void keyReleased(final int keyCode) {
        boolean changed = false;
        for (int size = this.entities.size(), i = 0; i < size; ++i) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
            if (baseScreen.clickable) {
                changed = (baseScreen.dispatchKeyUp(keyCode, this.getElapsedTime()) || changed);
            }
        }
        if (this.updateEntities() || changed) {
            this.wake();
        }
    }
    
    public final void pointerPressed(final int x, final int y) {
        boolean changed = false;
        for (int size = this.entities.size(), i = 0; i < size; ++i) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
            if (baseScreen.clickable) {
                changed = (baseScreen.dispatchPointerPress(x, y, this.getElapsedTime()) || changed);
            }
        }
        if (this.updateEntities() || changed) {
            this.wake();
        }
    }
    
    public final void pointerReleased(final int x, final int y) {
        boolean changed = false;
        for (int size = this.entities.size(), i = 0; i < size; ++i) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
            if (baseScreen.clickable) {
                changed = (baseScreen.dispatchPointerRelease(x, y, this.getElapsedTime()) || changed);
            }
        }
        if (this.updateEntities() || changed) {
            this.wake();
        }
    }
    
    public final void pointerDragged(final int x, final int y) {
        boolean changed = false;
        for (int size = this.entities.size(), i = 0; i < size; ++i) {
            final BaseScreen baseScreen = (BaseScreen)this.entities.elementAt(i);
            if (baseScreen.clickable) {
                changed = (baseScreen.dispatchPointerDrag(x, y, this.getElapsedTime()) || changed);
            }
        }
        if (this.updateEntities() || changed) {
            this.wake();
        }
    }
    
    public final int getElapsedTime() {
        // The result is also stored in elapsedTime for updateEntities.
        this.elapsedTime = (int)(System.currentTimeMillis() - this.gameTimeBase);
        return this.elapsedTime;
    }
    
    /**
     * Any value other than LOOP_RENDER_ONLY gives the normal waiting loop.
     */
    public static final void setLoopMode(final int loopMode) {
        GameMidlet.loopMode = loopMode;
    }
    
    static {
        GameMidlet.loopMode = LOOP_ANIM;
    }
}
