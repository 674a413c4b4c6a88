/*
 * Reorders text for display. shape walks the input in runs, copying runs of characters below 1792
 * in order and writing every other run reversed. Each character of a reversed run is mapped by
 * shapeChar from a presentation form back to its base letter through ArabicGlyphTable.
 */
package app.session.text;

public final class ArabicTextShaper {
    // Maps a presentation form back to its base letter; lam-alef ligatures become two letters.
    private static String shapeChar(char c) {
        String result = null;
        char[][] table = ArabicGlyphTable.getTable();
        if (c >= '\ufef5' && c <= '\ufefc') {
            char[] lamAlef = new char[]{'ل', 'ا'};
            result = new String(lamAlef);
        } else {
            // Only chars from U+FB00 up are looked up. Column 0 of each table row is the base
            // letter and the rest are its forms; a char not found is kept as is.
            if (c >= '\ufb00') {
                char[][] rows = table;
                int rowCount = table.length;

                for(int row = 0; row < rowCount; ++row) {
                    for(int col = 1; col < rows[row].length; ++col) {
                        if (c == rows[row][col]) {
                            char[] base = new char[]{rows[row][0]};
                            return new String(base);
                        }
                    }
                }
            }

            result = new String(new char[]{c});
        }

        return result;
    }

    public static String shape(String text) {
        StringBuffer output = new StringBuffer();
        int length = text.length();

        int start;
        int pos;
        for(start = 0; start < length; start = pos) {
            StringBuffer spaces = new StringBuffer("");

            for(pos = start; pos < length && text.charAt(pos) == ' '; ++pos) {
                spaces.append(' ');
            }

            // Leading spaces of a run of low chars are copied before it. That run then takes in
            // later spaces too, since the loop below only tests the bound.
            if (pos < length && isRtlChar(text.charAt(pos))) {
                output.append(spaces.toString());

                for(; pos < length && text.charAt(pos) < 1792; ++pos) {
                    output.append(text.charAt(pos));
                }
            } else {
                // runs of other characters are inserted in reverse order
                int insertAt = output.length();
                // Spaces go in first at the run's start, so the reversed chars land before them.
                // Example: " XY" with both letters above the bound becomes "YX ".
                output.insert(insertAt, spaces.toString());

                for(; pos < length && !isRtlChar(text.charAt(pos)); ++pos) {
                    output.insert(insertAt, shapeChar(text.charAt(pos)));
                }
            }
        }

        return output.toString();
    }

    private static boolean isRtlChar(char c) {
        return c < 1792 && c != ' ';
    }
}
