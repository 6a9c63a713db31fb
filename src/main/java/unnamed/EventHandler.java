package unnamed;

/**
 *  Receives commands and events.
 */
public interface EventHandler {
    /**
     * evt is the command or event id and elapsed the screen clock; implementers decide what param
     * means.
     */
    boolean handleEvent(int evt, int elapsed, Object param);
}
