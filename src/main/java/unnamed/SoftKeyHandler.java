package unnamed;

/**
 * A handler class that tags events with softkey associations
 */
public final class SoftKeyHandler implements ActionHandler {

    private int leftCode;

    private int rightCode;

    private int [] codes = new int[3];

    /**
     * Construct a handler with the specified event codes
     */
    public SoftKeyHandler(int leftEventCode, int rightEventCode, int centerEventCode, int actionEventCode) {
        super();
        this.leftCode = leftEventCode;
        this.rightCode = rightEventCode;
        codes[0] = centerEventCode;
        // Index 1 is always 0, so handleIndexedKey never tags for it and returns false.
        codes[1] = 0;
        codes[2] = actionEventCode;

    }

    /**
     * {@inheritDoc}
     */
    public final boolean handleKey(int key, int action, Tagged source) {

        // Select the appropriate cached key code value
        int code = 0;
        // Only actions 0 and 1 map to a code. Any other action leaves 0 and reports the event
        // unhandled.
        switch (action) {
        case 0:
            code = leftCode;
            break;
        case 1:
            code = rightCode;
            break;
        }
        
        // Drop codes value into the tag
        if (0 != code) {
            source.setTag(code);
        }
        return (0 != code);

    }

    /**
     * {@inheritDoc}
     */
    public final boolean handleIndexedKey(int key, int action, int _i, Tagged source) {

        boolean ret = false;
        // _i must be 0 to 2, or the array access throws.
        if (0 != codes[_i]) {
            source.setTag(codes[_i]);
            ret = true;
        }
        return ret;

    }

}
