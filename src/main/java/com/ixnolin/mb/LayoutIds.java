package com.ixnolin.mb;

/**
 * The 147 fields run without a break from 2130903040 (layoutA) to 2130903186 (layoutBQ), one
 * higher per line in declaration order. Each value equals 2130903040 plus the field's position
 * counted from zero. For example, layoutAA is the 27th field, at position 26, so it is 2130903066.
 * Inserting or removing a line in the middle breaks this relation for every field after it.
 */
public final class LayoutIds {

  /**
   * Like the other id classes, these are non-final statics. They are read at run time, can be
   * reassigned by any code, and cannot appear as case labels in a switch.
   */
  public static int layoutA = 2130903040;
  public static int layoutB = 2130903041;
  public static int layoutC = 2130903042;
  public static int layoutD = 2130903043;
  public static int layoutE = 2130903044;
  public static int layoutF = 2130903045;
  public static int layoutG = 2130903046;
  public static int layoutH = 2130903047;
  public static int layoutI = 2130903048;
  public static int layoutJ = 2130903049;
  public static int layoutK = 2130903050;
  public static int layoutL = 2130903051;
  public static int layoutM = 2130903052;
  public static int layoutN = 2130903053;
  public static int layoutO = 2130903054;
  public static int layoutP = 2130903055;
  public static int layoutQ = 2130903056;
  public static int layoutR = 2130903057;
  public static int layoutS = 2130903058;
  public static int layoutT = 2130903059;
  public static int layoutU = 2130903060;
  public static int layoutV = 2130903061;
  public static int layoutW = 2130903062;
  public static int layoutX = 2130903063;
  public static int layoutY = 2130903064;
  public static int layoutZ = 2130903065;
  public static int layoutAA = 2130903066;
  public static int layoutAB = 2130903067;
  public static int layoutAC = 2130903068;
  public static int layoutAD = 2130903069;
  public static int layoutAE = 2130903070;
  public static int layoutAF = 2130903071;
  public static int layoutAG = 2130903072;
  public static int layoutAH = 2130903073;
  public static int layoutAI = 2130903074;
  public static int layoutAJ = 2130903075;
  public static int layoutAK = 2130903076;
  public static int layoutAL = 2130903077;
  public static int layoutAM = 2130903078;
  public static int layoutAN = 2130903079;
  public static int layoutAO = 2130903080;
  public static int layoutAP = 2130903081;
  public static int layoutAQ = 2130903082;
  public static int layoutAR = 2130903083;
  public static int layoutAS = 2130903084;
  public static int layoutAT = 2130903085;
  public static int layoutAU = 2130903086;
  public static int layoutAV = 2130903087;
  public static int layoutAW = 2130903088;
  public static int layoutAX = 2130903089;
  public static int layoutAY = 2130903090;
  public static int layoutAZ = 2130903091;
  /**
   * The change of letter case does not break the count. layoutAZ is 2130903091 and layoutAa
   * continues at 2130903092, starting the next block of 26.
   */
  public static int layoutAa = 2130903092;
  public static int layoutAb = 2130903093;
  public static int layoutAc = 2130903094;
  public static int layoutAd = 2130903095;
  public static int layoutAe = 2130903096;
  public static int layoutAf = 2130903097;
  public static int layoutAg = 2130903098;
  public static int layoutAh = 2130903099;
  public static int layoutAi = 2130903100;
  public static int layoutAj = 2130903101;
  public static int layoutAk = 2130903102;
  public static int layoutAl = 2130903103;
  public static int layoutAm = 2130903104;
  public static int layoutAn = 2130903105;
  public static int layoutAo = 2130903106;
  public static int layoutAp = 2130903107;
  public static int layoutAq = 2130903108;
  public static int layoutAr = 2130903109;
  public static int layoutAs = 2130903110;
  public static int layoutAt = 2130903111;
  public static int layoutAu = 2130903112;
  public static int layoutAv = 2130903113;
  public static int layoutAw = 2130903114;
  public static int layoutAx = 2130903115;
  public static int layoutAy = 2130903116;
  public static int layoutAz = 2130903117;
  /**
   * The AA2 block continues the same run. layoutAA2 is at position 78, so its value is 2130903040
   * + 78 = 2130903118.
   */
  public static int layoutAA2 = 2130903118;
  public static int layoutAB2 = 2130903119;
  public static int layoutAC2 = 2130903120;
  public static int layoutAD2 = 2130903121;
  public static int layoutAE2 = 2130903122;
  public static int layoutAF2 = 2130903123;
  public static int layoutAG2 = 2130903124;
  public static int layoutAH2 = 2130903125;
  public static int layoutAI2 = 2130903126;
  public static int layoutAJ2 = 2130903127;
  public static int layoutAK2 = 2130903128;
  public static int layoutAL2 = 2130903129;
  public static int layoutAM2 = 2130903130;
  public static int layoutAN2 = 2130903131;
  public static int layoutAO2 = 2130903132;
  public static int layoutAP2 = 2130903133;
  public static int layoutAQ2 = 2130903134;
  public static int layoutAR2 = 2130903135;
  public static int layoutAS2 = 2130903136;
  public static int layoutAT2 = 2130903137;
  public static int layoutAU2 = 2130903138;
  public static int layoutAV2 = 2130903139;
  public static int layoutAW2 = 2130903140;
  public static int layoutAX2 = 2130903141;
  public static int layoutAY2 = 2130903142;
  public static int layoutAZ2 = 2130903143;
  public static int layoutBa = 2130903144;
  public static int layoutBb = 2130903145;
  public static int layoutBc = 2130903146;
  public static int layoutBd = 2130903147;
  public static int layoutBe = 2130903148;
  public static int layoutBf = 2130903149;
  public static int layoutBg = 2130903150;
  public static int layoutBh = 2130903151;
  public static int layoutBi = 2130903152;
  public static int layoutBj = 2130903153;
  public static int layoutBk = 2130903154;
  public static int layoutBl = 2130903155;
  public static int layoutBm = 2130903156;
  public static int layoutBn = 2130903157;
  public static int layoutBo = 2130903158;
  public static int layoutBp = 2130903159;
  public static int layoutBq = 2130903160;
  public static int layoutBr = 2130903161;
  public static int layoutBs = 2130903162;
  public static int layoutBt = 2130903163;
  public static int layoutBu = 2130903164;
  public static int layoutBv = 2130903165;
  public static int layoutBw = 2130903166;
  public static int layoutBx = 2130903167;
  public static int layoutBy = 2130903168;
  public static int layoutBz = 2130903169;
  /**
   * layoutBA is at position 130, giving 2130903170. This last block stops at BQ after 17 fields,
   * which ends the span at 2130903186.
   */
  public static int layoutBA = 2130903170;
  public static int layoutBB = 2130903171;
  public static int layoutBC = 2130903172;
  public static int layoutBD = 2130903173;
  public static int layoutBE = 2130903174;
  public static int layoutBF = 2130903175;
  public static int layoutBG = 2130903176;
  public static int layoutBH = 2130903177;
  public static int layoutBI = 2130903178;
  public static int layoutBJ = 2130903179;
  public static int layoutBK = 2130903180;
  public static int layoutBL = 2130903181;
  public static int layoutBM = 2130903182;
  public static int layoutBN = 2130903183;
  public static int layoutBO = 2130903184;
  public static int layoutBP = 2130903185;
  public static int layoutBQ = 2130903186;
}
