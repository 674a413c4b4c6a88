package com.gartavex.shoping.barcode;

/**
 * Some layouts
 */
public final class LayoutIds {
    /**
     * Values run in steps of one in field order: layoutResId1 is 2130903040 and layoutResId147 is
     * 2130903040 + 146 = 2130903186. Each value is a literal, so adding or removing a field in the
     * middle does not renumber the others. The fields are static but not final, so they are not
     * compile-time constants. Readers load the current value at run time, and a reassignment
     * anywhere is seen by every later reader.
     */
    public static int layoutResId1 = 2130903040;
    public static int layoutResId2 = 2130903041;
    public static int layoutResId3 = 2130903042;
    public static int layoutResId4 = 2130903043;
    public static int layoutResId5 = 2130903044;
    public static int layoutResId6 = 2130903045;
    public static int layoutResId7 = 2130903046;
    public static int layoutResId8 = 2130903047;
    public static int layoutResId9 = 2130903048;
    public static int layoutResId10 = 2130903049;
    public static int layoutResId11 = 2130903050;
    public static int layoutResId12 = 2130903051;
    public static int layoutResId13 = 2130903052;
    public static int layoutResId14 = 2130903053;
    public static int layoutResId15 = 2130903054;
    public static int layoutResId16 = 2130903055;
    public static int layoutResId17 = 2130903056;
    public static int layoutResId18 = 2130903057;
    public static int layoutResId19 = 2130903058;
    public static int layoutResId20 = 2130903059;
    public static int layoutResId21 = 2130903060;
    public static int layoutResId22 = 2130903061;
    public static int layoutResId23 = 2130903062;
    public static int layoutResId24 = 2130903063;
    public static int layoutResId25 = 2130903064;
    public static int layoutResId26 = 2130903065;
    public static int layoutResId27 = 2130903066;
    public static int layoutResId28 = 2130903067;
    public static int layoutResId29 = 2130903068;
    public static int layoutResId30 = 2130903069;
    public static int layoutResId31 = 2130903070;
    public static int layoutResId32 = 2130903071;
    public static int layoutResId33 = 2130903072;
    public static int layoutResId34 = 2130903073;
    public static int layoutResId35 = 2130903074;
    public static int layoutResId36 = 2130903075;
    public static int layoutResId37 = 2130903076;
    public static int layoutResId38 = 2130903077;
    public static int layoutResId39 = 2130903078;
    public static int layoutResId40 = 2130903079;
    public static int layoutResId41 = 2130903080;
    public static int layoutResId42 = 2130903081;
    public static int layoutResId43 = 2130903082;
    public static int layoutResId44 = 2130903083;
    public static int layoutResId45 = 2130903084;
    public static int layoutResId46 = 2130903085;
    public static int layoutResId47 = 2130903086;
    public static int layoutResId48 = 2130903087;
    public static int layoutResId49 = 2130903088;
    public static int layoutResId50 = 2130903089;
    public static int layoutResId51 = 2130903090;
    public static int layoutResId52 = 2130903091;
    public static int layoutResId53 = 2130903092;
    public static int layoutResId54 = 2130903093;
    public static int layoutResId55 = 2130903094;
    public static int layoutResId56 = 2130903095;
    public static int layoutResId57 = 2130903096;
    public static int layoutResId58 = 2130903097;
    public static int layoutResId59 = 2130903098;
    public static int layoutResId60 = 2130903099;
    public static int layoutResId61 = 2130903100;
    public static int layoutResId62 = 2130903101;
    public static int layoutResId63 = 2130903102;
    public static int layoutResId64 = 2130903103;
    public static int layoutResId65 = 2130903104;
    public static int layoutResId66 = 2130903105;
    public static int layoutResId67 = 2130903106;
    public static int layoutResId68 = 2130903107;
    public static int layoutResId69 = 2130903108;
    public static int layoutResId70 = 2130903109;
    public static int layoutResId71 = 2130903110;
    public static int layoutResId72 = 2130903111;
    public static int layoutResId73 = 2130903112;
    public static int layoutResId74 = 2130903113;
    public static int layoutResId75 = 2130903114;
    public static int layoutResId76 = 2130903115;
    public static int layoutResId77 = 2130903116;
    public static int layoutResId78 = 2130903117;
    public static int layoutResId79 = 2130903118;
    public static int layoutResId80 = 2130903119;
    public static int layoutResId81 = 2130903120;
    public static int layoutResId82 = 2130903121;
    public static int layoutResId83 = 2130903122;
    public static int layoutResId84 = 2130903123;
    public static int layoutResId85 = 2130903124;
    public static int layoutResId86 = 2130903125;
    public static int layoutResId87 = 2130903126;
    public static int layoutResId88 = 2130903127;
    public static int layoutResId89 = 2130903128;
    public static int layoutResId90 = 2130903129;
    public static int layoutResId91 = 2130903130;
    public static int layoutResId92 = 2130903131;
    public static int layoutResId93 = 2130903132;
    public static int layoutResId94 = 2130903133;
    public static int layoutResId95 = 2130903134;
    public static int layoutResId96 = 2130903135;
    public static int layoutResId97 = 2130903136;
    public static int layoutResId98 = 2130903137;
    public static int layoutResId99 = 2130903138;
    public static int layoutResId100 = 2130903139;
    public static int layoutResId101 = 2130903140;
    public static int layoutResId102 = 2130903141;
    public static int layoutResId103 = 2130903142;
    public static int layoutResId104 = 2130903143;
    public static int layoutResId105 = 2130903144;
    public static int layoutResId106 = 2130903145;
    public static int layoutResId107 = 2130903146;
    public static int layoutResId108 = 2130903147;
    public static int layoutResId109 = 2130903148;
    public static int layoutResId110 = 2130903149;
    public static int layoutResId111 = 2130903150;
    public static int layoutResId112 = 2130903151;
    public static int layoutResId113 = 2130903152;
    public static int layoutResId114 = 2130903153;
    public static int layoutResId115 = 2130903154;
    public static int layoutResId116 = 2130903155;
    public static int layoutResId117 = 2130903156;
    public static int layoutResId118 = 2130903157;
    public static int layoutResId119 = 2130903158;
    public static int layoutResId120 = 2130903159;
    public static int layoutResId121 = 2130903160;
    public static int layoutResId122 = 2130903161;
    public static int layoutResId123 = 2130903162;
    public static int layoutResId124 = 2130903163;
    public static int layoutResId125 = 2130903164;
    public static int layoutResId126 = 2130903165;
    public static int layoutResId127 = 2130903166;
    public static int layoutResId128 = 2130903167;
    public static int layoutResId129 = 2130903168;
    public static int layoutResId130 = 2130903169;
    public static int layoutResId131 = 2130903170;
    public static int layoutResId132 = 2130903171;
    public static int layoutResId133 = 2130903172;
    public static int layoutResId134 = 2130903173;
    public static int layoutResId135 = 2130903174;
    public static int layoutResId136 = 2130903175;
    public static int layoutResId137 = 2130903176;
    public static int layoutResId138 = 2130903177;
    public static int layoutResId139 = 2130903178;
    public static int layoutResId140 = 2130903179;
    public static int layoutResId141 = 2130903180;
    public static int layoutResId142 = 2130903181;
    public static int layoutResId143 = 2130903182;
    public static int layoutResId144 = 2130903183;
    public static int layoutResId145 = 2130903184;
    public static int layoutResId146 = 2130903185;

    /**
     * The blank line above does not skip a value: 2130903186 follows 2130903185.
     */
    public static int layoutResId147 = 2130903186;
}
