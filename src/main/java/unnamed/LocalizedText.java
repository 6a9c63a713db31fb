package unnamed;

import game.GameApplication;

/**
 * Static helpers for looking up and formatting localised text.
 */
public final class LocalizedText {

    /** Object used for placing string args into a parameter slot passed to GameApplication.getString */
    private static String[] params = new String[2];

    public static final String lookup(String key) {
        return GameApplication.getInstance().getString(key);
    }

    /**
     * Reuses the shared params array and sets only slot 0, so slot 1 keeps whatever the last
     * two-argument call stored.
     */
    public static final String lookupWithArg(String key, String arg) {
        LocalizedText.params[0] = arg;
        return GameApplication.getInstance().getString(key, LocalizedText.params);
    }

    public static final String lookupWithTwoArgs(String key, String arg1, String arg2) {
        LocalizedText.params[0] = arg1;
        LocalizedText.params[1] = arg2;
        return GameApplication.getInstance().getString(key, LocalizedText.params);
    }

    public static final String lookupWithArray(String key, String[] args) {
        return GameApplication.getInstance().getString(key, args);
    }

    /**
     * Formats an amount of money in the local currency.
     *
     * @param number the number to convert
     * @return the formatted value of the specified number
     */
    public static final String formatCurrency(final int number) {
        // lookup currency multiplier from resources
        final float value = number * (Float.parseFloat(LocalizedText.lookup("CURRENCY_CONVERSION")));
        // The cast truncates toward zero: 150 at rate 1.5 gives 225, and 3 at rate 0.5 gives 1. A
        // rate that Float.parseFloat cannot read throws NumberFormatException.
        final String amount = "" + (int) value;
        // next use currency formatter
        return LocalizedText.lookupWithArg("CURRENCY", amount);
    }

    /**
     * Converts milliseconds to m:ss, with seconds zero-padded and minutes unbounded. For example,
     * 65000 gives 1:05, 3725000 gives 62:05, and 999 gives 0:00.
     */
    public static final String formatTime(int time) {
        int minutes = (time /= 1000) / 60;
        int modSeconds = time % 60;
        String text;

        if (modSeconds < 10) {
            text = "0" + modSeconds;
        } else {
            text = "" + modSeconds;
        }
        return "" + minutes + ":" + text;
    }
}
