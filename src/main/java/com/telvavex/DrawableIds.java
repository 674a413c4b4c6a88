/*
 * Holds 201 public static int fields, each naming one integer value, with no methods and no other
 * state. Fields with descriptive names come first and res-prefixed fields follow, though two of
 * the res-prefixed fields are placed among the named ones. The fields are shared static state that
 * is not final, so any code may assign them. Since javac does not inline non-constant fields,
 * readers see the value current at each access.
 */
package com.telvavex;

/**
 * The values cover 2130837504 through 2130837704 with no gaps and no repeats, 201 integers for 201
 * fields, so no two fields ever compare equal. Keep this when adding entries, or two names would
 * become indistinguishable. Because none of the fields is a compile-time constant, none can appear
 * as a switch case label.
 */
public final class DrawableIds {

    /**
     * The 41 fields from here through text_edit_background_focused rise by exactly one each in
     * declaration order, from 2130837504 to 2130837544. For example, ic_amount_decrease is 23
     * declarations below this one and holds 2130837527.
     */
    public static int arrowButtonDisabled = 2130837504;
    public static int arrowButtonEnabled = 2130837505;
    public static int aW = 2130837506;
    public static int az = 2130837507;
    public static int background = 2130837508;
    public static int bm = 2130837509;
    public static int bT = 2130837510;
    public static int button_background = 2130837511;
    public static int bw = 2130837512;
    public static int cancelIcon = 2130837513;
    public static int chequeIncoming = 2130837514;
    public static int chequeOutgoing = 2130837515;
    public static int choice_normal = 2130837516;
    public static int choice_selected = 2130837517;
    public static int choiceItemBackground = 2130837518;
    public static int choiceItemSelected = 2130837519;
    public static int cy = 2130837520;
    public static int downloadIconDefault = 2130837521;
    public static int downloadSecondaryIconDefault = 2130837522;
    public static int foreignCurrencyAccount = 2130837523;
    public static int generalAccount = 2130837524;
    /**
     * groupCollapsed and groupExpanded, and ic_group_collapsed and ic_group_expanded further down
     * at 2130837531 and 2130837532, are four distinct values, so a check against one pair never
     * matches the other.
     */
    public static int groupCollapsed = 2130837525;
    public static int groupExpanded = 2130837526;
    public static int ic_amount_decrease = 2130837527;
    public static int ic_amount_increase = 2130837528;
    public static int ic_card_default = 2130837529;
    public static int ic_card_prefix_match = 2130837530;
    public static int ic_group_collapsed = 2130837531;
    public static int ic_group_expanded = 2130837532;
    public static int labeled_input_bg = 2130837533;
    public static int loanDialogIcon = 2130837534;
    public static int loanIcon = 2130837535;
    public static int menuIcon = 2130837536;
    public static int pageDot = 2130837537;
    public static int pageDotSelected = 2130837538;
    public static int payoffIcon = 2130837539;
    public static int remove = 2130837540;
    public static int removeIcon = 2130837541;
    public static int rialAccount = 2130837542;
    public static int text_edit_background = 2130837543;
    /**
     * text_edit_background_focused, at 2130837544, ends the consecutive named run; the next value,
     * 2130837545, is not declared until transferIcon two lines below.
     */
    public static int text_edit_background_focused = 2130837544;
    /**
     * These two res-prefixed fields sit among the named ones but hold values near the top of the
     * range: 2130837704, the highest in the class, and 2130837701. Placement in the file does not
     * follow value order.
     */
    public static int res7f0200c8 = 2130837704;
    public static int res7f0200c5 = 2130837701;
    /**
     * transferIcon holds 2130837545, one above text_edit_background_focused, which resumes the
     * sequence the two fields above interrupt; it is the last field with a descriptive name.
     */
    public static int transferIcon = 2130837545;
    /**
     * From here the res-prefixed fields run consecutively from 2130837546 to 2130837689 at
     * res7f0200b9, 144 values rising by one per line.
     */
    public static int res7f02002a = 2130837546;
    public static int res7f02002b = 2130837547;
    public static int res7f02002c = 2130837548;
    public static int res7f02002d = 2130837549;
    public static int res7f02002e = 2130837550;
    public static int res7f02002f = 2130837551;
    public static int res7f020030 = 2130837552;
    public static int res7f020031 = 2130837553;
    public static int res7f020032 = 2130837554;
    public static int res7f020033 = 2130837555;
    public static int res7f020034 = 2130837556;
    public static int res7f020035 = 2130837557;
    public static int res7f020036 = 2130837558;
    public static int res7f020037 = 2130837559;
    public static int res7f020038 = 2130837560;
    public static int res7f020039 = 2130837561;
    public static int res7f02003a = 2130837562;
    public static int res7f02003b = 2130837563;
    public static int res7f02003c = 2130837564;
    public static int res7f02003d = 2130837565;
    public static int res7f02003e = 2130837566;
    public static int res7f02003f = 2130837567;
    public static int res7f020040 = 2130837568;
    public static int res7f020041 = 2130837569;
    public static int res7f020042 = 2130837570;
    public static int res7f020043 = 2130837571;
    public static int res7f020044 = 2130837572;
    public static int res7f020045 = 2130837573;
    public static int res7f020046 = 2130837574;
    public static int res7f020047 = 2130837575;
    public static int res7f020048 = 2130837576;
    public static int res7f020049 = 2130837577;
    public static int res7f02004a = 2130837578;
    public static int res7f02004b = 2130837579;
    public static int res7f02004c = 2130837580;
    public static int res7f02004d = 2130837581;
    public static int res7f02004e = 2130837582;
    public static int res7f02004f = 2130837583;
    public static int res7f020050 = 2130837584;
    public static int res7f020051 = 2130837585;
    public static int res7f020052 = 2130837586;
    public static int res7f020053 = 2130837587;
    public static int res7f020054 = 2130837588;
    public static int res7f020055 = 2130837589;
    public static int res7f020056 = 2130837590;
    public static int res7f020057 = 2130837591;
    public static int res7f020058 = 2130837592;
    public static int res7f020059 = 2130837593;
    public static int res7f02005a = 2130837594;
    public static int res7f02005b = 2130837595;
    public static int res7f02005c = 2130837596;
    public static int res7f02005d = 2130837597;
    public static int res7f02005e = 2130837598;
    public static int res7f02005f = 2130837599;
    /**
     * Each field in this run equals 2130837546 plus the number of declarations between it and
     * res7f02002a; here that count is 54, giving 2130837600.
     */
    public static int res7f020060 = 2130837600;
    public static int res7f020061 = 2130837601;
    public static int res7f020062 = 2130837602;
    public static int res7f020063 = 2130837603;
    public static int res7f020064 = 2130837604;
    public static int res7f020065 = 2130837605;
    public static int res7f020066 = 2130837606;
    public static int res7f020067 = 2130837607;
    public static int res7f020068 = 2130837608;
    public static int res7f020069 = 2130837609;
    public static int res7f02006a = 2130837610;
    public static int res7f02006b = 2130837611;
    public static int res7f02006c = 2130837612;
    public static int res7f02006d = 2130837613;
    public static int res7f02006e = 2130837614;
    public static int res7f02006f = 2130837615;
    public static int res7f020070 = 2130837616;
    public static int res7f020071 = 2130837617;
    public static int res7f020072 = 2130837618;
    public static int res7f020073 = 2130837619;
    public static int res7f020074 = 2130837620;
    public static int res7f020075 = 2130837621;
    public static int res7f020076 = 2130837622;
    public static int res7f020077 = 2130837623;
    public static int res7f020078 = 2130837624;
    public static int res7f020079 = 2130837625;
    public static int res7f02007a = 2130837626;
    public static int res7f02007b = 2130837627;
    public static int res7f02007c = 2130837628;
    public static int res7f02007d = 2130837629;
    public static int res7f02007e = 2130837630;
    public static int res7f02007f = 2130837631;
    public static int res7f020080 = 2130837632;
    public static int res7f020081 = 2130837633;
    public static int res7f020082 = 2130837634;
    public static int res7f020083 = 2130837635;
    public static int res7f020084 = 2130837636;
    public static int res7f020085 = 2130837637;
    public static int res7f020086 = 2130837638;
    public static int res7f020087 = 2130837639;
    public static int res7f020088 = 2130837640;
    public static int res7f020089 = 2130837641;
    public static int res7f02008a = 2130837642;
    public static int res7f02008b = 2130837643;
    public static int res7f02008c = 2130837644;
    public static int res7f02008d = 2130837645;
    public static int res7f02008e = 2130837646;
    public static int res7f02008f = 2130837647;
    public static int res7f020090 = 2130837648;
    public static int res7f020091 = 2130837649;
    public static int res7f020092 = 2130837650;
    public static int res7f020093 = 2130837651;
    public static int res7f020094 = 2130837652;
    public static int res7f020095 = 2130837653;
    public static int res7f020096 = 2130837654;
    public static int res7f020097 = 2130837655;
    public static int res7f020098 = 2130837656;
    public static int res7f020099 = 2130837657;
    public static int res7f02009a = 2130837658;
    public static int res7f02009b = 2130837659;
    public static int res7f02009c = 2130837660;
    public static int res7f02009d = 2130837661;
    public static int res7f02009e = 2130837662;
    public static int res7f02009f = 2130837663;
    public static int res7f0200a0 = 2130837664;
    public static int res7f0200a1 = 2130837665;
    public static int res7f0200a2 = 2130837666;
    public static int res7f0200a3 = 2130837667;
    public static int res7f0200a4 = 2130837668;
    public static int res7f0200a5 = 2130837669;
    public static int res7f0200a6 = 2130837670;
    public static int res7f0200a7 = 2130837671;
    public static int res7f0200a8 = 2130837672;
    public static int res7f0200a9 = 2130837673;
    public static int res7f0200aa = 2130837674;
    public static int res7f0200ab = 2130837675;
    public static int res7f0200ac = 2130837676;
    public static int res7f0200ad = 2130837677;
    public static int res7f0200ae = 2130837678;
    public static int res7f0200af = 2130837679;
    public static int res7f0200b0 = 2130837680;
    public static int res7f0200b1 = 2130837681;
    public static int res7f0200b2 = 2130837682;
    public static int res7f0200b3 = 2130837683;
    public static int res7f0200b4 = 2130837684;
    public static int res7f0200b5 = 2130837685;
    public static int res7f0200b6 = 2130837686;
    public static int res7f0200b7 = 2130837687;
    public static int res7f0200b8 = 2130837688;
    public static int res7f0200b9 = 2130837689;
    /**
     * These two fields jump ahead to 2130837702 and 2130837703, skipping 2130837690 through
     * 2130837700, which the following eleven fields fill.
     */
    public static int res7f0200c6 = 2130837702;
    public static int res7f0200c7 = 2130837703;
    /**
     * The remaining eleven fields resume at 2130837690 and rise by one to 2130837700, so together
     * with the out-of-order entries above, every integer up to 2130837704 is covered.
     */
    public static int res7f0200ba = 2130837690;
    public static int res7f0200bb = 2130837691;
    public static int res7f0200bc = 2130837692;
    public static int res7f0200bd = 2130837693;
    public static int res7f0200be = 2130837694;
    public static int res7f0200bf = 2130837695;
    public static int res7f0200c0 = 2130837696;
    public static int res7f0200c1 = 2130837697;
    public static int res7f0200c2 = 2130837698;
    public static int res7f0200c3 = 2130837699;
    /**
     * The last declaration holds 2130837700, not the highest value in the class; the maximum,
     * 2130837704, belongs to res7f0200c8 near the top.
     */
    public static int res7f0200c4 = 2130837700;

}
