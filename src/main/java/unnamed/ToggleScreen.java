/*
 * An AnimatedMenuScreen that passes its arguments straight through and keeps one shared static
 * boolean, which toggleFlag flips.
 */
package unnamed;

public final class ToggleScreen extends AnimatedMenuScreen {
    
    
    private static boolean flag;

    public ToggleScreen(String title, String[] labels, int[] ids) {
        super(title, labels, ids);
    }
    

    public static final void toggleFlag() {
        flag = !flag;
    }
}
