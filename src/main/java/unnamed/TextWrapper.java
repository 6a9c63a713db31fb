package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.m3g.Camera;

/**
 * Static helpers for camera aspect ratios and word wrapping.
 */
public final class TextWrapper {

    private static float[] scratchProjection;

    private TextWrapper() {}

    /**
     * Keeps the first, third and fourth projection parameters and replaces the aspect ratio.
     * Returns false, leaving the camera unchanged, for a projection that is neither parallel nor
     * perspective.
     */
    public static final boolean setAspectRatio(Camera camera, float aspectRatio) {
        boolean success = true;

        if (null == scratchProjection) { scratchProjection = new float[4]; }

        synchronized (scratchProjection) {
            int projection = camera.getProjection(scratchProjection);

            switch (projection) {
                case Camera.PARALLEL:
                    camera.setParallel(scratchProjection[0], aspectRatio,
                        scratchProjection[2], scratchProjection[3]);
                    break;
                case Camera.PERSPECTIVE:
                    camera.setPerspective(scratchProjection[0], aspectRatio,
                        scratchProjection[2], scratchProjection[3]);
                    break;
                default:
                    success = false;
            }
        }

        return success;
    }

    /**
     *  Takes a +String+ to wrap, the font to paint with, and the
     *  maximum width allowed, and returns an +int[]+ of start index and
     *  length pairs of the substrings of +text+ that should be printed on
     *  separate lines (if rendered with the given font).
     *
     *  Once +maxLines+ lines have been produced, +newWidthForEllipsis+
     *  is used as the maximum width for the remaining lines.
     */
    public static final int[] wrapTextIndices(final String text, final Font font, int maxWidth, int maxLines, int newWidthForEllipsis) {
        // lines holds alternating start and length entries, so maxLines lines fill maxLines * 2
        // entries. With maxLines 0, newWidthForEllipsis applies from the first line. Empty text
        // gives an empty array.
        final Vector lines = new Vector();

        // find a line from the startIndex location
        int startIndex  = 0,
            lastIndex   = text.length();

        int maxIndices  = maxLines * 2;

        while( startIndex < lastIndex ) {
            // Check if we have reached maxLines and adjust width
            if( lines.size() >= maxIndices ) {
                maxWidth = newWidthForEllipsis;
            }

            int newlineIndex = text.indexOf( '\n', startIndex );
            // Negative when there is no newline; it is used only after the -1 check.
            int chunkLength = newlineIndex - startIndex;

            // if the line isn't too wide already, just add it as is
            if( -1 != newlineIndex && font.substringWidth( text, startIndex, chunkLength ) <= maxWidth ) {
                lines.addElement( new Integer( startIndex ) );
                lines.addElement( new Integer( chunkLength ) );
                // The +1 steps over the newline character itself.
                startIndex += chunkLength +1;
                continue; // on to the next line
            }

            // otherwise find the nearest ' '
            int endIndex = text.indexOf( ' ', startIndex );

            if( -1 != newlineIndex && newlineIndex < endIndex )
                endIndex = newlineIndex;

            // if no ' ' found, add the rest of the text
            if( -1 == endIndex ) {
                lines.addElement( new Integer( startIndex ) );
                lines.addElement( new Integer( lastIndex - startIndex ) );
                startIndex = lastIndex;
                continue;   // on to the next line
            }

            chunkLength = endIndex - startIndex;

            // if a word is too wide in itself, put it on a line of its own
            if( font.substringWidth( text, startIndex, chunkLength ) > maxWidth )
            {
                lines.addElement( new Integer( startIndex ) );
                lines.addElement( new Integer( chunkLength ) );
                // A single word wider than maxWidth is never broken; the +1 skips the space after
                // it.
                startIndex += chunkLength + 1;
                continue;   // on to the next line
            }

            int lastEndIndex = endIndex;
            boolean lineEnded = false;

            // go through the text, looking for the next ' ' and checking,
            // if adding up to there will be too wide
            while( ! lineEnded )
            {
                endIndex = text.indexOf( ' ', endIndex +1 );

                if( -1 != newlineIndex && newlineIndex < endIndex )
                    endIndex = newlineIndex;        // end at the newline instead

                // just go to the end of the text if -1 is found
                int candidateEnd = ( -1 == endIndex ) ? lastIndex : endIndex;
                int candidateLength = candidateEnd - startIndex;

                // A candidate exactly maxWidth wide also ends the line at the previous space.
                if( font.substringWidth( text, startIndex, candidateLength ) >= maxWidth )
                {
                    lines.addElement( new Integer( startIndex ) );
                    lines.addElement( new Integer( lastEndIndex - startIndex ) );
                    // The +1 skips the space the line broke at.
                    startIndex = lastEndIndex +1;
                    lineEnded = true;
                }
                // if the end is reached, add it as the last element
                else if( -1 == endIndex )
                {
                    lines.addElement( new Integer( startIndex ) );
                    lines.addElement( new Integer( lastIndex - startIndex ) );
                    startIndex = lastIndex;
                    lineEnded = true;
                }
                else
                {
                    lastEndIndex = endIndex;
                }
            }
        }

        // generate the array of initial index and length pairs
        final int[] start_length = new int[ lines.size() ];
        for( int i = 0; i < start_length.length; ++i )
            start_length[ i ] = ( ( Integer ) lines.elementAt( i ) ).intValue();

        return start_length;    // return the array
    }

        /**
     *  Takes a +String+ to wrap, the font to paint with, and the maximum
     *  width allowed, and creates a +String[]+ containing the original text
     *  split to separate lines.
     *
     *  This method calls wrapTextLines(text,font,width,0,width).
     */
    public static final String[] wrapText( final String text, final Font font, final int maxWidth )
    {
        return wrapTextLines( text, font, maxWidth, 0, maxWidth );
    }

    /**
     *  Takes a +String+ to wrap, the font to paint with, and the maximum
     *  width allowed, and creates a +String[]+ containing the original text
     *  split to separate lines. If +maxLines+ is reached, we switch to the
     *  newWidthForEllipsis.
     *
     *  This method calls wrapTextIndices.
     */
    public static final String[] wrapTextLines( final String text, final Font font, int maxWidth, int maxLines, int newWidthForEllipsis ) {
        final int[] start_length;
        // Two array entries per line.
        final String[] wrappedText = new String[ (start_length = wrapTextIndices(text,font,maxWidth, maxLines, newWidthForEllipsis)).length / 2 ];

        for( int i = 0; i < wrappedText.length; ++i ) {
            int pair = i*2,
                start = start_length[pair];

            wrappedText[i] = text.substring( start, start + start_length[pair+1] );
        }

        return wrappedText;
    }
}
