package com.telvavex;

/**
 * Unlike the resource table, these values rise by exactly one with the field number: layoutIdN
 * holds 2130903039 + N. For example, layoutId1 is 2130903040, layoutId100 is 2130903139 and
 * layoutId147 is 2130903186. A field added at the end keeps that rule only if layoutId148 takes
 * 2130903187. The fields are public static and not final, so the rule holds only while no code
 * reassigns one of them. Javac also reads them at run time rather than copying their numbers into
 * callers, and they cannot serve as switch case labels.
 */
public final class LayoutIds2 {
    /**
     * First of 147 fields with no gaps between values. Removing a field from the middle leaves a
     * hole in the sequence, and the formula above then no longer describes every value.
     */
    public static int layoutId1 = 2130903040;
    public static int layoutId2 = 2130903041;
    public static int layoutId3 = 2130903042;
    public static int layoutId4 = 2130903043;
    public static int layoutId5 = 2130903044;
    public static int layoutId6 = 2130903045;
    public static int layoutId7 = 2130903046;
    public static int layoutId8 = 2130903047;
    public static int layoutId9 = 2130903048;
    public static int layoutId10 = 2130903049;
    public static int layoutId11 = 2130903050;
    public static int layoutId12 = 2130903051;
    public static int layoutId13 = 2130903052;
    public static int layoutId14 = 2130903053;
    public static int layoutId15 = 2130903054;
    public static int layoutId16 = 2130903055;
    public static int layoutId17 = 2130903056;
    public static int layoutId18 = 2130903057;
    public static int layoutId19 = 2130903058;
    public static int layoutId20 = 2130903059;
    public static int layoutId21 = 2130903060;
    public static int layoutId22 = 2130903061;
    public static int layoutId23 = 2130903062;
    public static int layoutId24 = 2130903063;
    public static int layoutId25 = 2130903064;
    public static int layoutId26 = 2130903065;
    public static int layoutId27 = 2130903066;
    public static int layoutId28 = 2130903067;
    public static int layoutId29 = 2130903068;
    public static int layoutId30 = 2130903069;
    public static int layoutId31 = 2130903070;
    public static int layoutId32 = 2130903071;
    public static int layoutId33 = 2130903072;
    public static int layoutId34 = 2130903073;
    public static int layoutId35 = 2130903074;
    public static int layoutId36 = 2130903075;
    public static int layoutId37 = 2130903076;
    public static int layoutId38 = 2130903077;
    public static int layoutId39 = 2130903078;
    public static int layoutId40 = 2130903079;
    public static int layoutId41 = 2130903080;
    public static int layoutId42 = 2130903081;
    public static int layoutId43 = 2130903082;
    public static int layoutId44 = 2130903083;
    public static int layoutId45 = 2130903084;
    public static int layoutId46 = 2130903085;
    public static int layoutId47 = 2130903086;
    public static int layoutId48 = 2130903087;
    public static int layoutId49 = 2130903088;
    public static int layoutId50 = 2130903089;
    public static int layoutId51 = 2130903090;
    public static int layoutId52 = 2130903091;
    public static int layoutId53 = 2130903092;
    public static int layoutId54 = 2130903093;
    public static int layoutId55 = 2130903094;
    public static int layoutId56 = 2130903095;
    public static int layoutId57 = 2130903096;
    public static int layoutId58 = 2130903097;
    public static int layoutId59 = 2130903098;
    public static int layoutId60 = 2130903099;
    public static int layoutId61 = 2130903100;
    public static int layoutId62 = 2130903101;
    public static int layoutId63 = 2130903102;
    public static int layoutId64 = 2130903103;
    public static int layoutId65 = 2130903104;
    public static int layoutId66 = 2130903105;
    public static int layoutId67 = 2130903106;
    public static int layoutId68 = 2130903107;
    public static int layoutId69 = 2130903108;
    public static int layoutId70 = 2130903109;
    public static int layoutId71 = 2130903110;
    public static int layoutId72 = 2130903111;
    public static int layoutId73 = 2130903112;
    public static int layoutId74 = 2130903113;
    public static int layoutId75 = 2130903114;
    public static int layoutId76 = 2130903115;
    public static int layoutId77 = 2130903116;
    public static int layoutId78 = 2130903117;
    public static int layoutId79 = 2130903118;
    public static int layoutId80 = 2130903119;
    public static int layoutId81 = 2130903120;
    public static int layoutId82 = 2130903121;
    public static int layoutId83 = 2130903122;
    public static int layoutId84 = 2130903123;
    public static int layoutId85 = 2130903124;
    public static int layoutId86 = 2130903125;
    public static int layoutId87 = 2130903126;
    public static int layoutId88 = 2130903127;
    public static int layoutId89 = 2130903128;
    public static int layoutId90 = 2130903129;
    public static int layoutId91 = 2130903130;
    public static int layoutId92 = 2130903131;
    public static int layoutId93 = 2130903132;
    public static int layoutId94 = 2130903133;
    public static int layoutId95 = 2130903134;
    public static int layoutId96 = 2130903135;
    public static int layoutId97 = 2130903136;
    public static int layoutId98 = 2130903137;
    public static int layoutId99 = 2130903138;
    public static int layoutId100 = 2130903139;
    public static int layoutId101 = 2130903140;
    public static int layoutId102 = 2130903141;
    public static int layoutId103 = 2130903142;
    public static int layoutId104 = 2130903143;
    public static int layoutId105 = 2130903144;
    public static int layoutId106 = 2130903145;
    public static int layoutId107 = 2130903146;
    public static int layoutId108 = 2130903147;
    public static int layoutId109 = 2130903148;
    public static int layoutId110 = 2130903149;
    public static int layoutId111 = 2130903150;
    public static int layoutId112 = 2130903151;
    public static int layoutId113 = 2130903152;
    public static int layoutId114 = 2130903153;
    public static int layoutId115 = 2130903154;
    public static int layoutId116 = 2130903155;
    public static int layoutId117 = 2130903156;
    public static int layoutId118 = 2130903157;
    public static int layoutId119 = 2130903158;
    public static int layoutId120 = 2130903159;
    public static int layoutId121 = 2130903160;
    public static int layoutId122 = 2130903161;
    public static int layoutId123 = 2130903162;
    public static int layoutId124 = 2130903163;
    public static int layoutId125 = 2130903164;
    public static int layoutId126 = 2130903165;
    public static int layoutId127 = 2130903166;
    public static int layoutId128 = 2130903167;
    public static int layoutId129 = 2130903168;
    public static int layoutId130 = 2130903169;
    public static int layoutId131 = 2130903170;
    public static int layoutId132 = 2130903171;
    public static int layoutId133 = 2130903172;
    public static int layoutId134 = 2130903173;
    public static int layoutId135 = 2130903174;
    public static int layoutId136 = 2130903175;
    public static int layoutId137 = 2130903176;
    public static int layoutId138 = 2130903177;
    public static int layoutId139 = 2130903178;
    public static int layoutId140 = 2130903179;
    public static int layoutId141 = 2130903180;
    public static int layoutId142 = 2130903181;
    public static int layoutId143 = 2130903182;
    public static int layoutId144 = 2130903183;
    public static int layoutId145 = 2130903184;
    public static int layoutId146 = 2130903185;
    /**
     * Last field. Its value 2130903186 minus the first, 2130903040, is 146, one less than the
     * number of fields.
     */
    public static int layoutId147 = 2130903186;
}
