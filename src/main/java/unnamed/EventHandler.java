package unnamed;

/**
 *  Receives commands and events.
 */
public interface EventHandler {
    /**
     * evt is the command or event id; implementers decide what elapsed and param mean.
     */
    boolean handleEvent(int evt, int elapsed, Object param);
}
