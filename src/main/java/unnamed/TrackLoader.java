package unnamed;

/**
 * Loads a track on a background thread while showing progress. Its state is static, so only one
 * load is tracked at a time.
 */
public final class TrackLoader
  extends LevelMapScreen
  implements Runnable
{
  private Thread loaderThread;
  private String trackPath;
  private static String challengeDescription;
  private static int trackNumber;
  private static RaceTrack loadedTrack = null;
  private static RaceHud hud = null;
  private static boolean loaded;

  public TrackLoader(int trackNumber, String trackName, RaceHud hud) {
    super( LocalizedText.lookup("LOADING") + trackName, hud.describeChallenge());
    loaderThread = null;
    pulsing = false;
    trackPath = null;
    TrackLoader.trackNumber = trackNumber;
    // Resource names are zero-based, so track 1 loads "/track0".
    trackPath = "/track" + (trackNumber - 1);
    // The stored challengeDescription comes from describeChallenge. The trackName argument is used only in the
    // title.
    TrackLoader.challengeDescription = hud.describeChallenge();
    loadedTrack = null;
    setCommands(null, 0, null, 0);
    TrackLoader.hud = hud;
    loaderThread = new Thread(this);
    loaderThread.start();
  }

  public final int animate(int t) {
    // Read once: a failing load on the loader thread clears it.
    RaceTrack track = loadedTrack;
    if (track != null) {
      // Scales percent by 0.01, so 50 gives 0.5.
      pulsePhase = track.loadProgress * 0.01F;
    }
    // Once the thread ends, whether it succeeded or failed, screen 9905 is pushed. Polling happens
    // every 100.
    if (!loaderThread.isAlive()) {
      Navigator.pushScreen(9905);
    }
    return 100;
  }

  public final void run() {
    try {
      RaceTrack track;
      (track = new RaceTrack(trackNumber)).readTrackFile(trackPath);
      // Published before the second load so animate can show its progress. The yield lets the UI
      // thread run in between.
      loadedTrack = track;
      Thread.yield();
      loadedTrack.loadTrack(trackPath, hud instanceof EliminatorHud);
    } catch (Throwable err) {
      // Any Throwable, including Errors, leaves loadedTrack null.
      loadedTrack = null;
    }
  }

  public static final String getChallengeDescription() {
    return challengeDescription;
  }

  public static final RaceTrack getLoadedTrack() {
    return loadedTrack;
  }

  /**
   * Hands the track over and clears it, so a second call returns null.
   */
  public static final RaceTrack takeLoadedTrack() {
    RaceTrack track = loadedTrack;
    loadedTrack = null;
    return track;
  }

  public static final RaceHud takeHud() {
    RaceHud taken = hud;
    hud = null;
    return taken;
  }

  /**
   * Swallows every command, so loading cannot be cancelled.
   */
  public final boolean handleCommand(int command, int selectedIndex, Object info) {
    return true;
  }

  public static final void toggleLoaded() {
    loaded = !loaded;
  }
}
