package unnamed;

public final class ToggleScreen extends AnimatedItem {
    
    
    /**
     * Static, so the toggle is shared by every instance.
     */
    private static boolean flag;
    

    public static final void toggleFlag() {
        flag = !flag;
    }
}
