/*
 * Turns device key codes into action codes through whichever table is assigned to activeKeyMap,
 * and turns pointer actions into fixed pointer codes. handleKey searches row type of the active
 * table and tags the first entry whose key code matches. Each static table has two rows indexed by
 * type, and four of the five have an empty second row, so a type-1 lookup in them finds nothing.
 */
package unnamed;

public final class KeyMap implements ActionHandler
{
    private final int[] pointerCodes;
    /**
     * Null until a table is assigned, so handleKey needs it set first.
     */
    public int[][][] activeKeyMap;
    private PointerMarker pointerMarker;
    public static final int[][][] defaultKeyMap = { { { -1, -202 }, { -2, -201 }, { -5, 9901 }, { -8, 9900 }, { -7, 9900 }, { -6, 9901 }, { 50, -202 }, { 56, -201 }, { 53, 9901 }, { 51, 0 }, { 35, 0 }, { 49, 0 }, { 42, 0 } }, new int[0][] };
    public static final int[][][] altKeyMap = { { { -3, -202 }, { -4, -201 }, { -5, 9901 }, { -6, 9901 }, { -7, 9900 }, { -8, 9900 }, { 52, -202 }, { 54, -201 }, { 53, 9901 }, { 51, 0 }, { 35, 0 }, { 49, 0 }, { 42, 0 } }, new int[0][] };
    public static final int[][][] fullKeyMap = { { { -1, -202 }, { -2, -201 }, { -3, -202 }, { -4, -201 }, { -5, 9901 }, { -6, 9901 }, { -7, 9900 }, { -8, 9900 }, { 50, -202 }, { 56, -201 }, { 52, -202 }, { 54, -201 }, { 53, 9901 }, { 51, 0 }, { 35, 0 }, { 49, 0 }, { 42, 0 } }, new int[0][] };
    public static final int[][][] entries = { { { -1, -1 }, { -2, -3 }, { -3, -5 }, { -4, -7 }, { -5, -9 }, { 50, -1 }, { 56, -3 }, { 52, -5 }, { 54, -7 }, { 53, -9 }, { 55, 300300 }, { 42, 0 }, { -7, 9902 }, { -6, 9902 }, { -8, 9902 } }, { { -1, -2 }, { -2, -4 }, { -3, -6 }, { -4, -8 }, { -5, -10 }, { 50, -2 }, { 56, -4 }, { 52, -6 }, { 54, -8 }, { 53, -10 } } };
    public static final int[][][] digitKeyMap = { { { 48, 48 }, { 49, 49 }, { 50, 50 }, { 51, 51 }, { 52, 52 }, { 53, 53 }, { 54, 54 }, { 55, 55 }, { 56, 56 }, { 57, 57 }, { 35, 35 }, { 42, 42 }, { -7, 9902 } }, new int[0][] };
    
    public KeyMap() {
        // Indexed by the pointer action: action 0 gives -100 and action 2 gives -102.
        this.pointerCodes = new int[] { -100, -101, -102 };
        this.pointerMarker = new PointerMarker();
    }
    
    /**
     * type must be a row index of the active table (0 or 1). When a key code appears twice, only
     * the first entry counts. On no match, tagged is left unchanged and false is returned.
     */
    public final boolean handleKey(final int keyCode, final int type, final Tagged tagged) {
        int i = 0;
        boolean found = false;
        // Each entry maps a key code to an action code
        while (i < this.activeKeyMap[type].length) {
            if (this.activeKeyMap[type][i][0] == keyCode) {
                tagged.setTag(this.activeKeyMap[type][i][1]);
                found = true;
                break;
            }
            ++i;
        }
        return found;
    }
    
    /**
     * action picks one of the three pointer codes, so it must be 0 to 2. Always reports the key as
     * handled.
     */
    public final boolean handlePointer(final int x, final int y, final int action, final Tagged tagged) {
        tagged.set(this.pointerCodes[action], this.pointerMarker);
        return true;
    }
}
