package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * Class providing localized strings read from text resources
 * 
 * @see #format
 */
public final class LocalizedStrings {

    // IO

    /** Mapping from keys to String values */
    public  Hashtable strings;

    /** Current locale */
    private String    locale;

    /**
     * State used by the format and parsing methods
     * @see #format
     */
    private int       parseState = 0;

    // Constructors

    /**
     * Construct a LocalizedStrings cache of the specified name for the specified locale
     * 
     * @param name - Name of string table to read, if <code>null</code> defaults to <code>"strings"</code>
     * @param locale - Locale <code>String</code> used to disambiguate multiple string tables,
     *          ex <code>"en-us"</code>. If <code>null</code> defaults to <code>"en-us"</code>
     * 
     * @see #locale
     */
    public LocalizedStrings(String name, String locale) {

        load(name, locale);

    }

    // Methods

    /**
     * Return the String associated with a <code>key</code>, or <code>null</code> if it does not exist
     * 
     * @param key - key <code>String</code> to look up
     * @return String value mapped to the <code>key</code>, or <code>null</code> if it does not exist
     */
    public final String lookup(String key) {

        // fallback returns null here, so a missing key yields null.
        String message = (String) strings.get(key);
        if (null == message)
            message = fallback(key);
        return message;

    }

    /**
     * Look up the specified <code>key</code> and apply the LocalizedStrings placeholder substitution
     * rules
     * 
     * @param key - String key to be looked up
     * @param params - Array of parameter Strings to be used in the substitution
     * @return Formatted string
     */
    public final String format(String key, String[] params) {

        String format = lookup(key);
        if (null == format) {
            return fallback(key);
        } else {
            int length = format.length();
            int index = 0;
            int step = 0;
            int pos = 0;
            StringBuffer result = new StringBuffer(length);
            // parseState is shared with readResource. Resetting it keeps state left by loading or
            // an earlier call from skipping the first character.
            parseState = 0;
            for (; pos < length; pos += step) {
                // Format string values
                switch (parseState) {
                    // Default state, append the current character and advance
                case 0:
                    // A '%' consumes the next character as a placeholder. A trailing '%' with
                    // nothing after it is dropped.
                    if ('%' == format.charAt(pos)) {
                        parseState = 1;
                    } else {
                        result.append(format.charAt(pos));
                    }
                    step = 1;
                    break;

                // Add parameter specified by next character, revert to default state
                case 1:
                    index = pos;
                    // Example: "Lap %0 of %1" with {"2", "5"} becomes "Lap 2 of 5", and "%%"
                    // becomes "%".
                    step = appendPlaceholder(result, format, index, params);
                    parseState = 0;
                    break;
                }
            }
            return result.toString();
        }

    }

    /**
     * Hook called when the localized string tables could not be read
     *
     * @param name Base filename containing the string table
     * @param locale Locale of the string table
     * 
     * @return Whether to prevent loading fallback strings.txt
     */
    public final boolean onLoadFailed(String name, String locale) {
        // Always false, so load always goes on to try the default table.
        return false;
    }
    
    /**
     * Retrieve a fallback string if key is not in the lookup table
     *
     * @param key - String key to be looked up
     * @return Fallback string, or <code>null</code>
     */
    public final String fallback(String key) {
        return null;
    }

    /**
     * Parse the specified placeholder value and write it to the specified <code>StringBuffer</code>
     * 
     * @param result String buffer to put the placeholder result into
     * @param format Format string being expanded
     * @param index Index of the placeholder into the format string
     * @param params Parameters to expand the placeholder with
     * 
     * @return Number of characters in the placeholder
     */
    public final int appendPlaceholder(StringBuffer result, String format, int index, String[] params) {
        int value = 0;
        // Escaped percent sign
        if ('%' == format.charAt(index)) {
            result.append('%');
        }
        // Parameter replacement
        else if ((value = (format.charAt(index)) - '0') >= 0 && (value < params.length)) {
            result.append(params[value]);
        }
        // Always one character, whether or not anything was appended.
        return 1;
    }

    /** 
     * Read strings from a resource of the specified name/locale
     *  
     * @param name - Name of the key-value pair table
     * @param requestedLocale - Locale of the pair table
     */
    private final void load(String name, String requestedLocale) {

        strings = new Hashtable();
        // Locale and name are lowercased: name null with "EN-US" reads "/strings-en-us.txt".
        if (null == requestedLocale) {
            locale = "en-us";
        } else {
            locale = requestedLocale.toLowerCase();
        }
        String table;
        if (null == name) {
            table = "strings";
        } else {
            table = name.toLowerCase();
        }
        try {
            // Order is full locale, then language only, then the unlocalized default. If all three
            // fail, the table stays empty and every lookup returns null.
            readResource(resourcePath(table, locale));
        } catch (IOException e1) {
            // Try again without the region code, if it exists
            try {
                // Example: "en-us" retries as "/strings-en.txt".
                readResource(resourcePath(table, languageOnly(locale)));
            } catch (IOException e2) {
                // Hook that may stop loading the default table
                if (onLoadFailed(name, requestedLocale))
                    return;
                
                // If localized match not found, use defaults
                try {
                    // A null locale adds no suffix, giving "/strings.txt".
                    readResource(resourcePath("strings", null));
                } catch (IOException e3) {
                    return;
                }
            }
        }

    }

    /**
     * Concatenate a ResourcePath from a name and optional locale
     * 
     * @param name Base name of the resource
     * @param locale Locale appended to the name, may be <code>null</code>
     * @return Full resource path
     */
    private static final String resourcePath(String name, String locale) {
        StringBuffer resourcePath = null;
        resourcePath = new StringBuffer("/");
        resourcePath.append(name);

        if (null != locale) {
            resourcePath.append('-');
            resourcePath.append(locale);
        }
        resourcePath.append(".txt");

        return resourcePath.toString();
    }

    /**
     * Strip any extra section information from the locale string
     */
    private static final String languageOnly(String locale) {

        String languageOnly = locale;
        int offset = locale.indexOf('-');
        if (-1 != offset) {
            languageOnly = locale.substring(0, offset);
        }
        return languageOnly;

    }

    /**
     * Read key-value pairs from the specified resource into the string table
     */
    private final void readResource(String resource) throws IOException {

        InputStreamReader stream = null;
        InputStream is = null;
        // Entries and parse state of a table that failed part way are dropped.
        strings.clear();
        parseState = 0;

        // A missing resource comes back as null. Raising IOException here drives the fallback
        // chain in load.
        if (null == (is = this.getClass().getResourceAsStream(resource))) {
            throw new IOException("InputStream: " + resource);
        } else if (null == (stream = new InputStreamReader(is, "UTF-8"))) {
            throw new IOException("InputStreamReader: " + resource);
        } else {

            StringBuffer buff = new StringBuffer();
            int line = 1;
            String key = null;
            String value = null;
            try {

                // readLine returns -1 only once nothing is left, so a final line with no trailing
                // newline is processed too.
                while (0 <= readLine(stream, buff)) {

                    switch (parseState) {

                    // Default state.
                    case 0:
                        // Skip lines with zero length, skip comments
                        if ((0 != buff.length()) && ('#' != buff.charAt(0))) {
                            String entry = null;
                            int index = 0;
                            // The key is everything before the first '='. Later '=' characters
                            // stay in the value, and nothing is trimmed.
                            if (-1 == (index = (entry = buff.toString()).indexOf('='))) {
                                throw new IOException("Malformed line: " + line);
                            } else if (strings.containsKey(key = entry.substring(0, index))) {
                                throw new IOException("Duplicate entry: " + key + " at line " + line);
                            } else {
                                // Empty value starts a multi-line entry
                                if ((index + 1) == entry.length()) {
                                    parseState = 1;
                                    value = null;
                                }
                                // Line has a non-null value
                                else {
                                    strings.put(key, value = entry.substring(index + 1));
                                }
                            }
                        }
                        break;

                    // Reading multiple lines
                    case 1:
                        // Reached end of multi-line string
                        if ((1 == buff.length()) && ('.' == buff.charAt(0))) {
                            // Lines are joined with "\n": "a", "b", "." stores "a\nb".
                            strings.put(key, value);
                            parseState = 0;
                        } else {
                            if (null == value) {
                                value = buff.toString();
                            } else {
                                value = value + "\n" + buff;
                            }
                        }
                        break;
                    }
                    buff.setLength(0);
                    line++;
                }
            }
            // Be sure to close the stream
            finally {
                // Closing the reader also closes the resource stream beneath it.
                stream.close();
            }
        }

    }

    /**
     * Read one line into the buffer, ignoring carriage returns
     * 
     * @return Length of the buffer, or -1 at the end of the stream
     */
    private final static int readLine(InputStreamReader stream, StringBuffer buff) throws IOException {

        // Read chars into the buffer until \n is reached or the stream terminates
        int cChar = 0;
        while ((cChar = stream.read()) != -1) {
            // Ignore CR
            if ('\r' == cChar) {
                continue;
            }
            // Line ended
            else if ('\n' == cChar) {
                break;
            }
            // Append other chars
            else {
                buff.append((char) cChar);
            }
        }
        // Return -1 when the stream has ended and no characters of a last line are left
        if ((-1 == cChar) && (0 == buff.length())) {
            return -1;
        }
        return buff.length();

    }

}
