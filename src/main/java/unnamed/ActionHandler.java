package unnamed;

/**
 * An interface describing a class that handles user input
 */
public interface ActionHandler {

    /**
     * Handle generic input events from the user.
     * 
     * @param keyCode Key code for the event
     * @param action Action for the event
     * @param source Tagged object associated with the event
     * 
     * @return Whether the event was handled
     */
    public boolean handleKey(int keyCode, int action, Tagged source);

    /**
     * Handle indexed input events from the user.
     * 
     * @param keyCode - Key code for the event
     * @param action - Action for the event
     * @param index - Index associated with the event
     * @param source - Tagged object associated with the event
     * 
     * @return Whether the event was handled
     */
    public boolean handleIndexedKey(int keyCode, int action, int index, Tagged source);

}
