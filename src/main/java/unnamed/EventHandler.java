package unnamed;

/**
 *  Receives commands and events.
 */
public interface EventHandler {
    /**
     * evt is the command or event id; implementers decide what slot and param mean.
     */
    boolean handleEvent(int evt, int slot, Object param);
}
