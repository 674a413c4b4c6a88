/*
 * Holds named int arrays of ids, and a value is picked out of each array by its position. Every
 * array lists its values in ascending order, and most contain 2130771969. The array references are
 * final, but their elements can still be overwritten.
 */
package com.telvavex;

public final class Styleables {
    public static final int[] updown = {2130771969, 2130771981, 2130771982};
    public static final int[] styleable2 = {2130771969};
    public static final int[] styleable3 = {2130771969};
    public static final int[] styleable4 = {2130771969};
    /**
     * styleable5 is the only array holding 2130771968, one below the shared 2130771969, so that
     * value sits at index 0.
     */
    public static final int[] styleable5 = {2130771968, 2130771969, 2130771987};
    public static final int[] styleable6 = {2130771969, 2130771987};
    public static final int[] ArrowButton = {2130771969, 2130771983, 2130771984, 2130771985, 2130771986};
    public static final int[] ChoiceGroup = {2130771990};
    public static final int[] DownloadIndicator = {2130771969, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010};
    public static final int[] LableValue = {2130771969, 2130771988, 2130771989, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001};
    public static final int[] ListPicker = {2130771969, 2130771985, 2130771986, 2130771990};
    public static final int[] list_view_overlay = {2130771969, 2130772002, 2130772003, 2130772004, 2130772005};
    public static final int[] footer = {2130771969};
    public static final int[] styleable14 = {2130771969};
    public static final int[] popup_list = {2130771969, 2130771985, 2130771986, 2130771990};
    public static final int[] stripbar = {2130771969, 2130771987, 2130771991};
    public static final int[] TextEdit = {2130771969};
    public static final int[] text_view = {2130771969};
    public static final int[] validator = {2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
    /**
     * Four far smaller values, 16843088 to 16843296, come before two values from the range used
     * above. Ascending order puts the small ones first, so index 4 is 2130771969.
     */
    public static final int[] labeled_input = {16843088, 16843101, 16843104, 16843296, 2130771969, 2130772011};
}
