package unnamed;

/**
 * An interface describing a class that handles user input
 */
public interface ActionHandler {

    /**
     * Handle generic input events from the user.
     * 
     * @param keyCode Key code for the event
     * @param type Type of the event
     * @param source Tagged object associated with the event
     * 
     * @return Whether the event was handled
     */
    public boolean handleKey(int keyCode, int type, Tagged source);

    /**
     * Handle pointer input events from the user.
     * 
     * @param x - X coordinate of the event
     * @param y - Y coordinate of the event
     * @param action - Action for the event
     * @param source - Tagged object associated with the event
     * 
     * @return Whether the event was handled
     */
    public boolean handlePointer(int x, int y, int action, Tagged source);

}
