package unnamed;

import java.util.Vector;

/**
 * A list of media tracks operated on together
 */
public final class TaskQueue {

    private Vector taskList = new Vector();

    public final void add(MediaTrack task) {
        taskList.addElement(task);
    }

    public final void disposeAll() {
        int length = taskList.size();
        // Tracks are visited from last to first.
        while (--length >= 0) {
            MediaTrack task = (MediaTrack) taskList.elementAt(length);
            task.pauseAndSave();
        }
    }

    public final void refreshSome() {
        // Only while paused. Only indices 0 to 2 are resumed, and later tracks are left as they
        // are.
        if (GameSettings.isPaused()) {
            int length = taskList.size();
            while (--length >= 0) {
                MediaTrack task = (MediaTrack) taskList.elementAt(length);

                switch (length) {
                case 0:
                case 1:
                case 2:
                    task.resume();
                    break;

                default:
                    break;
                }
            }

        }
    }

    public final void hideAll() {
        int length = taskList.size();
        while (--length >= 0) {
            MediaTrack task = (MediaTrack) taskList.elementAt(length);
            task.release();
        }

    }

}
