package unnamed;

/**
 * A handler that tags every key and pointer press or release with fixed codes, whichever key it is
 */
public final class AnyKeyHandler implements ActionHandler {

    private int pressCode;

    private int releaseCode;

    private int [] codes = new int[3];

    /**
     * Construct a handler with the specified event codes
     */
    public AnyKeyHandler(int keyPressCode, int keyReleaseCode, int pointerPressCode, int pointerReleaseCode) {
        super();
        this.pressCode = keyPressCode;
        this.releaseCode = keyReleaseCode;
        codes[0] = pointerPressCode;
        // Index 1 is always 0, so handlePointer never tags for it and returns false.
        codes[1] = 0;
        codes[2] = pointerReleaseCode;

    }

    /**
     * {@inheritDoc}
     */
    public final boolean handleKey(int key, int type, Tagged source) {

        // Select the appropriate cached key code value
        int code = 0;
        // Only types 0 and 1 map to a code. Any other type leaves 0 and reports the event
        // unhandled.
        switch (type) {
        case 0:
            code = pressCode;
            break;
        case 1:
            code = releaseCode;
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
    public final boolean handlePointer(int x, int y, int action, Tagged source) {

        boolean handled = false;
        // action must be 0 to 2, or the array access throws.
        if (0 != codes[action]) {
            source.setTag(codes[action]);
            handled = true;
        }
        return handled;

    }

}
