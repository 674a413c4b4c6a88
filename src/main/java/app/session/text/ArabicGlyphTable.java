/*
 * Holds the Arabic-script letters with their contextual presentation forms, as one shared table
 * for text shaping. The first char of a row is the base letter. The row's length tells which forms
 * exist: 2 means only an isolated form, 3 adds a final form, and 5 adds initial and medial forms.
 * No row has length 4, so a letter with an initial form always has a medial one too.
 */
package app.session.text;

/**
 * Arabic and Persian letters with their presentation forms (Unicode Arabic Presentation
 * Forms-A and -B): each row is the base letter followed by its isolated, final, initial and
 * medial forms, as far as the letter has them.
 */
public final class ArabicGlyphTable {
    /**
     * Rows are in ascending order of their base letter, and each base letter appears once. A
     * caller indexing a form must check the row length first, since reading index 3 or 4 of a two-
     * or three-char row throws ArrayIndexOutOfBoundsException.
     */
    private static final char[][] TABLE = {
            {'\u0621', '\ufe80'},
            {'\u0622', '\ufe81', '\ufe82'},
            {'\u0623', '\ufe83', '\ufe84'},
            {'\u0624', '\ufe85', '\ufe86'},
            {'\u0625', '\ufe87', '\ufe88'},
            {'\u0626', '\ufe89', '\ufe8a', '\ufe8b', '\ufe8c'},
            {'\u0627', '\ufe8d', '\ufe8e'},
            {'\u0628', '\ufe8f', '\ufe90', '\ufe91', '\ufe92'},
            {'\u0629', '\ufe93', '\ufe94'},
            {'\u062a', '\ufe95', '\ufe96', '\ufe97', '\ufe98'},
            {'\u062b', '\ufe99', '\ufe9a', '\ufe9b', '\ufe9c'},
            {'\u062c', '\ufe9d', '\ufe9e', '\ufe9f', '\ufea0'},
            {'\u062d', '\ufea1', '\ufea2', '\ufea3', '\ufea4'},
            {'\u062e', '\ufea5', '\ufea6', '\ufea7', '\ufea8'},
            {'\u062f', '\ufea9', '\ufeaa'},
            {'\u0630', '\ufeab', '\ufeac'},
            {'\u0631', '\ufead', '\ufeae'},
            {'\u0632', '\ufeaf', '\ufeb0'},
            {'\u0633', '\ufeb1', '\ufeb2', '\ufeb3', '\ufeb4'},
            {'\u0634', '\ufeb5', '\ufeb6', '\ufeb7', '\ufeb8'},
            {'\u0635', '\ufeb9', '\ufeba', '\ufebb', '\ufebc'},
            {'\u0636', '\ufebd', '\ufebe', '\ufebf', '\ufec0'},
            {'\u0637', '\ufec1', '\ufec2', '\ufec3', '\ufec4'},
            {'\u0638', '\ufec5', '\ufec6', '\ufec7', '\ufec8'},
            {'\u0639', '\ufec9', '\ufeca', '\ufecb', '\ufecc'},
            {'\u063a', '\ufecd', '\ufece', '\ufecf', '\ufed0'},
            {'\u0641', '\ufed1', '\ufed2', '\ufed3', '\ufed4'},
            {'\u0642', '\ufed5', '\ufed6', '\ufed7', '\ufed8'},
            {'\u0643', '\ufed9', '\ufeda', '\ufedb', '\ufedc'},
            {'\u0644', '\ufedd', '\ufede', '\ufedf', '\ufee0'},
            {'\u0645', '\ufee1', '\ufee2', '\ufee3', '\ufee4'},
            {'\u0646', '\ufee5', '\ufee6', '\ufee7', '\ufee8'},
            {'\u0647', '\ufee9', '\ufeea', '\ufeeb', '\ufeec'},
            {'\u0648', '\ufeed', '\ufeee'},
            {'\u0649', '\ufeef', '\ufef0', '\ufbe8', '\ufbe9'},
            {'\u064a', '\ufef1', '\ufef2', '\ufef3', '\ufef4'},
            {'\u0671', '\ufb50', '\ufb51'},
            {'\u0677', '\ufbdd'},
            {'\u0679', '\ufb66', '\ufb67', '\ufb68', '\ufb69'},
            {'\u067a', '\ufb5e', '\ufb5f', '\ufb60', '\ufb61'},
            {'\u067b', '\ufb52', '\ufb53', '\ufb54', '\ufb55'},
            {'\u067e', '\ufb56', '\ufb57', '\ufb58', '\ufb59'},
            {'\u067f', '\ufb62', '\ufb63', '\ufb64', '\ufb65'},
            {'\u0680', '\ufb5a', '\ufb5b', '\ufb5c', '\ufb5d'},
            {'\u0683', '\ufb76', '\ufb77', '\ufb78', '\ufb79'},
            {'\u0684', '\ufb72', '\ufb73', '\ufb74', '\ufb75'},
            {'\u0686', '\ufb7a', '\ufb7b', '\ufb7c', '\ufb7d'},
            {'\u0687', '\ufb7e', '\ufb7f', '\ufb80', '\ufb81'},
            {'\u0688', '\ufb88', '\ufb89'},
            {'\u068c', '\ufb84', '\ufb85'},
            {'\u068d', '\ufb82', '\ufb83'},
            {'\u068e', '\ufb86', '\ufb87'},
            {'\u0691', '\ufb8c', '\ufb8d'},
            {'\u0698', '\ufb8a', '\ufb8b'},
            {'\u06a4', '\ufb6a', '\ufb6b', '\ufb6c', '\ufb6d'},
            {'\u06a6', '\ufb6e', '\ufb6f', '\ufb70', '\ufb71'},
            {'\u06a9', '\ufb8e', '\ufb8f', '\ufb90', '\ufb91'},
            {'\u06ad', '\ufbd3', '\ufbd4', '\ufbd5', '\ufbd6'},
            {'\u06af', '\ufb92', '\ufb93', '\ufb94', '\ufb95'},
            {'\u06b1', '\ufb9a', '\ufb9b', '\ufb9c', '\ufb9d'},
            {'\u06b3', '\ufb96', '\ufb97', '\ufb98', '\ufb99'},
            {'\u06ba', '\ufb9e', '\ufb9f'},
            {'\u06bb', '\ufba0', '\ufba1', '\ufba2', '\ufba3'},
            {'\u06be', '\ufbaa', '\ufbab', '\ufbac', '\ufbad'},
            {'\u06c0', '\ufba4', '\ufba5'},
            {'\u06c1', '\ufba6', '\ufba7', '\ufba8', '\ufba9'},
            {'\u06c5', '\ufbe0', '\ufbe1'},
            {'\u06c6', '\ufbd9', '\ufbda'},
            {'\u06c7', '\ufbd7', '\ufbd8'},
            {'\u06c8', '\ufbdb', '\ufbdc'},
            {'\u06c9', '\ufbe2', '\ufbe3'},
            {'\u06cb', '\ufbde', '\ufbdf'},
            {'\u06cc', '\ufbfc', '\ufbfd', '\ufbfe', '\ufbff'},
            {'\u06d0', '\ufbe4', '\ufbe5', '\ufbe6', '\ufbe7'},
            {'\u06d2', '\ufbae', '\ufbaf'},
            {'\u06d3', '\ufbb0', '\ufbb1'},
    };

    /**
     * The private constructor means the table is reached only through the static getter.
     */
    private ArabicGlyphTable() {
    }

    /**
     * Returns the shared array itself, not a copy. Any change a caller writes into a row is seen
     * by every other caller.
     */
    public static char[][] getTable() {
        return TABLE;
    }
}
