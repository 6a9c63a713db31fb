package unnamed;

/**
 * Simple frame timer for measuring the total time spent in each
 * game loop waypoint across consecutive frames.
 *
 * Callers invoke {@link #recordWaypoint} to accumulate elapsed
 * milliseconds since the last call.  {@link #toggleRecording}
 * resets counters on activation and prints a summary to stdout
 * on deactivation.
 *
 */
public final class FrameTimer {

    private static long lastTimestamp; // timestamp of last waypoint

    private static int[] segmentTimes = new int[7]; // per-waypoint time accumulators (ms)

    private static int frameCount; // total frames measured

    /**
     * Records elapsed time since the previous waypoint.
     *
     * Waypoint 0 also increments the frame counter.
     *
     */
    public static final void recordWaypoint(int waypoint) {
        long now = System.currentTimeMillis();
        // lastTimestamp starts at 0. Call toggleRecording(true) first, or the first delta is the
        // whole clock value.
        int delta = (int) (now - lastTimestamp); // time since last waypoint

        // waypoint must be 0 to 6, the size of segmentTimes.
        segmentTimes[waypoint] += delta; // accumulate total time for this waypoint

        // The frame count equals the number of waypoint-0 calls.
        if (waypoint == 0) { // first waypoint — one frame counted
            frameCount++;
        }

        lastTimestamp = now; // update timestamp for next waypoint
    }

    /**
     * Toggles between recording and reporting modes.
     *
     * On activation (true): resets all counters and begins timing from now.
     * On deactivation (false): prints the total frame count and per-waypoint ms.
     *
     */
    public static final void toggleRecording(boolean isTracking) {
        if (isTracking) {
            lastTimestamp = System.currentTimeMillis(); // reset timer reference
            frameCount = 0; // reset frame counter

            int i = 0; // loop index for resetting segment times
            while (i < segmentTimes.length) {
                segmentTimes[i] = 0; // reset waypoint accumulator
                i++; // next waypoint
            }
        } else {
            // Deactivation prints the totals without resetting them; RaceHud.endRace triggers this
            // print.
            System.out.println("[SSLOG] frames " + frameCount);

            int i = 0; // loop index for printing waypoint times
            while (i < segmentTimes.length) {
                System.out.println("[SSLOG] waypoint[" + i + "] = " + segmentTimes[i]);
                i++; // next waypoint
            }
        }
    }

}
