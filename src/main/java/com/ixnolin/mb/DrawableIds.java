/*
 * Holds 201 public static int fields and no methods, so the class is only a table of named
 * integers read directly as DrawableIds.name. Checked one by one, the values are all distinct and
 * together cover every integer from 2130837504 to 2130837704 with no gaps. Most fields ascend by
 * one in declaration order, but a few sit out of sequence, so the field order is not the value
 * order. The fields are not final, so each read fetches the current value at runtime, any code can
 * reassign it for every reader, and none of them can serve as a switch case label.
 */
package com.ixnolin.mb;

/**
 * Final, with only the implicit public constructor, so it can be instantiated but not subclassed;
 * instances carry no state because every field is static.
 */
public final class DrawableIds {

  /**
   * The first run starts here at 2130837504, the lowest value in the class, and rises by one per
   * field through text_edit_background_focused at 2130837544, which is 41 fields.
   */
  public static int arrowButtonDisabled = 2130837504;
  public static int arrowButtonEnabled = 2130837505;
  public static int aW = 2130837506;
  public static int az = 2130837507;
  public static int background = 2130837508;
  /**
   * bm (2130837509) and drawableBm (2130837618) are separate fields with different values, as are
   * bT (2130837510) and drawableBT (2130837651); names that differ only in case or prefix are not
   * interchangeable.
   */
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
   * groupCollapsed and groupExpanded (2130837525, 2130837526) are distinct from ic_group_collapsed
   * and ic_group_expanded (2130837531, 2130837532), so choose the exact field name when changing a
   * reference.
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
  /**
   * remove (2130837540) and removeIcon (2130837541) are adjacent but separate values.
   */
  public static int remove = 2130837540;
  public static int removeIcon = 2130837541;
  public static int rialAccount = 2130837542;
  public static int text_edit_background = 2130837543;
  public static int text_edit_background_focused = 2130837544;
  /**
   * drawableAP (2130837704) is the highest value in the class and drawableAQ (2130837701) is also
   * out of sequence, so these two break the ascending run that otherwise continues on the next
   * line.
   */
  public static int drawableAP = 2130837704;
  public static int drawableAQ = 2130837701;
  /**
   * transferIcon is 2130837545, one past text_edit_background_focused at 2130837544, so the
   * ascending run resumes here and climbs by one per field down to drawableCF at 2130837689.
   */
  public static int transferIcon = 2130837545;
  public static int drawableAS = 2130837546;
  public static int drawableAT = 2130837547;
  public static int drawableAU = 2130837548;
  public static int drawableAV = 2130837549;
  public static int drawableAW = 2130837550;
  public static int drawableAX = 2130837551;
  public static int drawableAY = 2130837552;
  public static int drawableAZ = 2130837553;
  public static int drawableAa = 2130837554;
  public static int drawableAb = 2130837555;
  public static int drawableAc = 2130837556;
  public static int drawableAd = 2130837557;
  public static int drawableAe = 2130837558;
  public static int drawableAf = 2130837559;
  public static int drawableAg = 2130837560;
  public static int drawableAh = 2130837561;
  public static int drawableAi = 2130837562;
  public static int drawableAj = 2130837563;
  public static int drawableAk = 2130837564;
  public static int drawableAl = 2130837565;
  public static int drawableAm = 2130837566;
  public static int drawableAn = 2130837567;
  public static int drawableAo = 2130837568;
  public static int drawableAp = 2130837569;
  public static int drawableAq = 2130837570;
  public static int drawableAr = 2130837571;
  public static int drawableAs = 2130837572;
  public static int drawableAt = 2130837573;
  public static int drawableAu = 2130837574;
  public static int drawableAv = 2130837575;
  public static int drawableAw = 2130837576;
  public static int drawableAx = 2130837577;
  public static int drawableAy = 2130837578;
  public static int drawableAz = 2130837579;
  /**
   * From here the names carry a 2 suffix; drawableAP2 (2130837595) and drawableAQ2 (2130837596)
   * are not the same fields as drawableAP and drawableAQ above and hold different values.
   */
  public static int drawableAA2 = 2130837580;
  public static int drawableAB2 = 2130837581;
  public static int drawableAC2 = 2130837582;
  public static int drawableAD2 = 2130837583;
  public static int drawableAE2 = 2130837584;
  public static int drawableAF2 = 2130837585;
  public static int drawableAG2 = 2130837586;
  public static int drawableAH2 = 2130837587;
  public static int drawableAI2 = 2130837588;
  public static int drawableAJ2 = 2130837589;
  public static int drawableAK2 = 2130837590;
  public static int drawableAL2 = 2130837591;
  public static int drawableAM2 = 2130837592;
  public static int drawableAN2 = 2130837593;
  public static int drawableAO2 = 2130837594;
  public static int drawableAP2 = 2130837595;
  public static int drawableAQ2 = 2130837596;
  public static int drawableAR2 = 2130837597;
  public static int drawableAS2 = 2130837598;
  public static int drawableAT2 = 2130837599;
  public static int drawableAU2 = 2130837600;
  public static int drawableAV2 = 2130837601;
  public static int drawableAW2 = 2130837602;
  public static int drawableAX2 = 2130837603;
  public static int drawableAY2 = 2130837604;
  public static int drawableAZ2 = 2130837605;
  public static int drawableBa = 2130837606;
  public static int drawableBb = 2130837607;
  public static int drawableBc = 2130837608;
  public static int drawableBd = 2130837609;
  public static int drawableBe = 2130837610;
  public static int drawableBf = 2130837611;
  public static int drawableBg = 2130837612;
  public static int drawableBh = 2130837613;
  public static int drawableBi = 2130837614;
  public static int drawableBj = 2130837615;
  public static int drawableBk = 2130837616;
  public static int drawableBl = 2130837617;
  public static int drawableBm = 2130837618;
  public static int drawableBn = 2130837619;
  public static int drawableBo = 2130837620;
  public static int drawableBp = 2130837621;
  public static int drawableBq = 2130837622;
  public static int drawableBr = 2130837623;
  public static int drawableBs = 2130837624;
  public static int drawableBt = 2130837625;
  public static int drawableBu = 2130837626;
  public static int drawableBv = 2130837627;
  public static int drawableBw = 2130837628;
  public static int drawableBx = 2130837629;
  public static int drawableBy = 2130837630;
  public static int drawableBz = 2130837631;
  /**
   * After drawableBz the names switch to two capitals with drawableBA, while the values keep
   * rising by one: drawableBz is 2130837631 and drawableBA is 2130837632.
   */
  public static int drawableBA = 2130837632;
  public static int drawableBB = 2130837633;
  public static int drawableBC = 2130837634;
  public static int drawableBD = 2130837635;
  public static int drawableBE = 2130837636;
  public static int drawableBF = 2130837637;
  public static int drawableBG = 2130837638;
  public static int drawableBH = 2130837639;
  public static int drawableBI = 2130837640;
  public static int drawableBJ = 2130837641;
  public static int drawableBK = 2130837642;
  public static int drawableBL = 2130837643;
  public static int drawableBM = 2130837644;
  public static int drawableBN = 2130837645;
  public static int drawableBO = 2130837646;
  public static int drawableBP = 2130837647;
  public static int drawableBQ = 2130837648;
  public static int drawableBR = 2130837649;
  public static int drawableBS = 2130837650;
  public static int drawableBT = 2130837651;
  public static int drawableBU = 2130837652;
  public static int drawableBV = 2130837653;
  public static int drawableBW = 2130837654;
  public static int drawableBX = 2130837655;
  public static int drawableBY = 2130837656;
  public static int drawableBZ = 2130837657;
  public static int drawableCa = 2130837658;
  public static int drawableCb = 2130837659;
  public static int drawableCc = 2130837660;
  public static int drawableCd = 2130837661;
  public static int drawableCe = 2130837662;
  public static int drawableCf = 2130837663;
  public static int drawableCg = 2130837664;
  public static int drawableCh = 2130837665;
  public static int drawableCi = 2130837666;
  public static int drawableCj = 2130837667;
  public static int drawableCk = 2130837668;
  public static int drawableCl = 2130837669;
  public static int drawableCm = 2130837670;
  public static int drawableCn = 2130837671;
  public static int drawableCo = 2130837672;
  public static int drawableCp = 2130837673;
  public static int drawableCq = 2130837674;
  public static int drawableCr = 2130837675;
  public static int drawableCs = 2130837676;
  public static int drawableCt = 2130837677;
  public static int drawableCu = 2130837678;
  public static int drawableCv = 2130837679;
  public static int drawableCw = 2130837680;
  public static int drawableCx = 2130837681;
  public static int drawableCy = 2130837682;
  public static int drawableCz = 2130837683;
  public static int drawableCA = 2130837684;
  public static int drawableCB = 2130837685;
  public static int drawableCC = 2130837686;
  public static int drawableCD = 2130837687;
  public static int drawableCE = 2130837688;
  public static int drawableCF = 2130837689;
  /**
   * drawableCG (2130837702) and drawableCH (2130837703) jump ahead of the run; with drawableAQ at
   * 2130837701 and drawableAP at 2130837704 they fill the top of the range.
   */
  public static int drawableCG = 2130837702;
  public static int drawableCH = 2130837703;
  /**
   * drawableCI picks up at 2130837690, right after drawableCF, and the run rises by one per field
   * to drawableCS at 2130837700, which closes the gap left below drawableAQ.
   */
  public static int drawableCI = 2130837690;
  public static int drawableCJ = 2130837691;
  public static int drawableCK = 2130837692;
  public static int drawableCL = 2130837693;
  public static int drawableCM = 2130837694;
  public static int drawableCN = 2130837695;
  public static int drawableCO = 2130837696;
  public static int drawableCP = 2130837697;
  public static int drawableCQ = 2130837698;
  public static int drawableCR = 2130837699;
  /**
   * Last field in declaration order, though not the highest value: drawableAP at 2130837704 is
   * higher.
   */
  public static int drawableCS = 2130837700;
}
