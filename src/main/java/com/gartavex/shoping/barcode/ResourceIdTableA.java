/*
 * Holds a flat table of public static int resource ids, one per field. The fields are not final,
 * so they are not compile-time constants: callers read them at runtime instead of inlining them,
 * and any code may reassign them. Each resNNNNNNNN name is the hexadecimal spelling of its value.
 * For example, res7f050014 is 0x7f050014, which is 2131034132. All values lie between 2131034112
 * and 2131034203.
 */
package com.gartavex.shoping.barcode;

/**
 * 二维码扫描资源ID编号表A
 */
public final class ResourceIdTableA {

    /**
     * The fields are not in numeric order (…014, …015, then …003), so look an id up by its name,
     * not by its position.
     */
    public static int res7f050014 = 2131034132;
    public static int res7f050015 = 2131034133;
    public static int res7f050003 = 2131034115;
    public static int res7f050004 = 2131034116;
    /**
     * label_color is the one field whose name is not a hex spelling. Its value 2131034112 is
     * 0x7f050000, the lowest value in the table.
     */
    public static int label_color = 2131034112;
    public static int res7f05000c = 2131034124;
    public static int res7f05000b = 2131034123;
    public static int res7f050001 = 2131034113;
    public static int res7f050002 = 2131034114;
    public static int res7f05000a = 2131034122;
    public static int res7f050009 = 2131034121;
    public static int res7f050007 = 2131034119;
    public static int res7f050008 = 2131034120;
    /**
     * Names and values stay in step here too: 0x7f050031 is 2131034112 + 49 = 2131034161.
     */
    public static int res7f050031 = 2131034161;
    public static int res7f05002f = 2131034159;
    public static int res7f050030 = 2131034160;
    public static int res7f05002d = 2131034157;
    public static int res7f05002e = 2131034158;
    public static int res7f050032 = 2131034162;
    public static int res7f050041 = 2131034177;
    public static int res7f050040 = 2131034176;
    public static int res7f05003d = 2131034173;
    public static int res7f05003c = 2131034172;
    public static int res7f05003f = 2131034175;
    public static int res7f05003e = 2131034174;
    public static int res7f05003b = 2131034171;
    public static int res7f05003a = 2131034170;
    public static int res7f050046 = 2131034182;
    public static int res7f05004b = 2131034187;
    public static int res7f050050 = 2131034192;
    public static int res7f050039 = 2131034169;
    public static int res7f050045 = 2131034181;
    public static int res7f05004a = 2131034186;
    public static int res7f05004f = 2131034191;
    public static int res7f050037 = 2131034167;
    public static int res7f050043 = 2131034179;
    public static int res7f050048 = 2131034184;
    public static int res7f05004d = 2131034189;
    public static int res7f050036 = 2131034166;
    public static int res7f050042 = 2131034178;
    public static int res7f050047 = 2131034183;
    public static int res7f05004c = 2131034188;
    public static int res7f050038 = 2131034168;
    public static int res7f050044 = 2131034180;
    public static int res7f050049 = 2131034185;
    public static int res7f05004e = 2131034190;
    /**
     * 0x51 is 81, so this value is 2131034112 + 81 = 2131034193.
     */
    public static int res7f050051 = 2131034193;
    public static int res7f05000e = 2131034126;
    public static int res7f050052 = 2131034194;
    public static int res7f050029 = 2131034153;
    public static int res7f05002a = 2131034154;
    public static int res7f050027 = 2131034151;
    public static int res7f050028 = 2131034152;
    public static int res7f050053 = 2131034195;
    public static int res7f050054 = 2131034196;
    public static int res7f050055 = 2131034197;
    public static int res7f050056 = 2131034198;
    public static int res7f050057 = 2131034199;
    public static int res7f050012 = 2131034130;
    public static int res7f050010 = 2131034128;
    public static int res7f050011 = 2131034129;
    public static int res7f050013 = 2131034131;
    public static int res7f050058 = 2131034200;
    public static int res7f05000f = 2131034127;
    public static int res7f050059 = 2131034201;
    public static int res7f05001b = 2131034139;
    public static int res7f050016 = 2131034134;
    public static int res7f050019 = 2131034137;
    public static int res7f05001a = 2131034138;
    public static int res7f050017 = 2131034135;
    public static int res7f050018 = 2131034136;
    public static int res7f05001c = 2131034140;
    public static int res7f050026 = 2131034150;
    public static int res7f050035 = 2131034165;
    public static int res7f050023 = 2131034147;
    public static int res7f050021 = 2131034145;
    public static int res7f050022 = 2131034146;
    public static int res7f05001f = 2131034143;
    public static int res7f050020 = 2131034144;
    public static int res7f050024 = 2131034148;
    public static int res7f050025 = 2131034149;
    public static int res7f05001d = 2131034141;
    public static int res7f05001e = 2131034142;
    public static int res7f050033 = 2131034163;
    public static int res7f050034 = 2131034164;
    public static int res7f05002b = 2131034155;
    public static int res7f05002c = 2131034156;
    public static int res7f05000d = 2131034125;
    /**
     * 0x5a is 90, and 2131034112 + 90 gives 2131034202.
     */
    public static int res7f05005a = 2131034202;
    public static int res7f05005b = 2131034203;
    public static int res7f050005 = 2131034117;
    /**
     * The last field declared is not the highest value. That is res7f05005b, at 2131034203.
     */
    public static int res7f050006 = 2131034118;

}
