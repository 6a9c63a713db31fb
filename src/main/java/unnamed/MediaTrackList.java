package unnamed;

import java.util.Vector;

/**
 * A list of media tracks operated on together
 */
public final class MediaTrackList {

    private Vector tracks = new Vector();

    public final void add(MediaTrack track) {
        tracks.addElement(track);
    }

    public final void pauseAll() {
        int index = tracks.size();
        // Tracks are visited from last to first.
        while (--index >= 0) {
            MediaTrack track = (MediaTrack) tracks.elementAt(index);
            track.pauseAndSave();
        }
    }

    public final void resumeFirstThree() {
        // Only while music is on. Only indices 0 to 2 are resumed, and later tracks are left as they
        // are.
        if (GameSettings.isMusicOn()) {
            int index = tracks.size();
            while (--index >= 0) {
                MediaTrack track = (MediaTrack) tracks.elementAt(index);

                switch (index) {
                case 0:
                case 1:
                case 2:
                    track.resume();
                    break;

                default:
                    break;
                }
            }

        }
    }

    public final void releaseAll() {
        int index = tracks.size();
        while (--index >= 0) {
            MediaTrack track = (MediaTrack) tracks.elementAt(index);
            track.release();
        }

    }

}
