package com.ixnolin.mb;

/**
 * The 352 fields are spread over the 352 consecutive values from 2131492864 (viewO) to 2131493215
 * (viewFn). Because there are as many fields as values in the span, any value used twice would
 * leave some other value in the span with no field. Like the other id classes, these are non-final
 * statics: they are read at run time, can be reassigned by any code, and cannot be case labels.
 */
public final class ViewIds {

  /**
   * Declaration order says nothing about value order. viewA is 2131493056, viewB is one less at
   * 2131493055, and the next few drop further. Anything that depends on order, such as a range
   * check or a lookup by sorted position, has to sort by value first.
   */
  public static int viewA = 2131493056;
  public static int viewB = 2131493055;
  public static int viewC = 2131493049;
  public static int viewD = 2131493046;
  public static int viewE = 2131493045;
  public static int viewF = 2131493044;
  public static int viewG = 2131493051;
  public static int viewH = 2131493050;
  public static int viewI = 2131493043;
  public static int viewJ = 2131492866;
  public static int viewK = 2131493165;
  public static int viewL = 2131493163;
  public static int viewM = 2131493168;
  public static int viewN = 2131493167;
  /**
   * viewO holds the lowest value in the class, 2131492864. viewP and viewJ follow directly at
   * 2131492865 and 2131492866, so the smallest values are scattered among early names rather than
   * starting the file.
   */
  public static int viewO = 2131492864;
  public static int viewP = 2131492865;
  public static int viewQ = 2131492869;
  public static int viewR = 2131492868;
  public static int viewS = 2131492867;
  public static int viewT = 2131492907;
  public static int viewU = 2131492882;
  public static int viewV = 2131492881;
  public static int viewW = 2131493087;
  public static int viewX = 2131492953;
  public static int viewY = 2131492967;
  public static int viewZ = 2131492934;
  public static int viewAA = 2131493099;
  public static int viewAB = 2131492904;
  public static int viewAC = 2131492969;
  public static int viewAD = 2131493097;
  public static int viewAE = 2131493118;
  public static int viewAF = 2131492949;
  public static int viewAG = 2131492931;
  public static int viewAH = 2131492947;
  public static int viewAI = 2131493100;
  public static int viewAJ = 2131492960;
  public static int viewAK = 2131492959;
  public static int viewAL = 2131493121;
  public static int viewAM = 2131492906;
  public static int viewAN = 2131493088;
  public static int viewAO = 2131493123;
  public static int viewAP = 2131493096;
  public static int viewAQ = 2131493092;
  public static int viewAR = 2131493090;
  public static int viewAS = 2131492985;
  public static int viewAT = 2131492986;
  public static int viewAU = 2131492903;
  public static int viewAV = 2131493083;
  public static int viewAW = 2131493102;
  public static int viewAX = 2131492932;
  public static int viewAY = 2131493089;
  public static int viewAZ = 2131492958;
  /**
   * viewAa and viewAA differ only in letter case and are separate fields. viewAa is 2131493094 and
   * viewAA is 2131493099.
   */
  public static int viewAa = 2131493094;
  public static int viewAb = 2131493093;
  public static int viewAc = 2131493101;
  public static int viewAd = 2131493095;
  public static int viewAe = 2131493091;
  public static int viewAf = 2131492952;
  public static int viewAg = 2131493098;
  public static int viewAh = 2131492948;
  public static int viewAi = 2131492972;
  public static int viewAj = 2131492938;
  public static int viewAk = 2131493117;
  public static int viewAl = 2131492937;
  public static int viewAm = 2131492971;
  public static int viewAn = 2131492883;
  public static int viewAo = 2131493119;
  public static int viewAp = 2131492933;
  public static int viewAq = 2131493120;
  public static int viewAr = 2131493122;
  public static int viewAs = 2131492957;
  public static int viewAt = 2131492978;
  public static int viewAu = 2131492977;
  public static int viewAv = 2131492905;
  public static int viewAw = 2131492961;
  public static int viewAx = 2131492963;
  public static int viewAy = 2131492984;
  public static int viewAz = 2131492983;
  /**
   * The trailing 2 marks a second upper-case A block. viewAA2 (2131492962) and viewAA (2131493099)
   * are separate fields with unrelated values.
   */
  public static int viewAA2 = 2131492962;
  public static int viewAB2 = 2131492964;
  public static int viewAC2 = 2131492987;
  public static int viewAD2 = 2131492988;
  public static int viewAE2 = 2131492935;
  public static int viewAF2 = 2131492968;
  public static int viewAG2 = 2131493063;
  public static int viewAH2 = 2131493064;
  public static int viewAI2 = 2131493041;
  public static int viewAJ2 = 2131493040;
  public static int viewAK2 = 2131493141;
  public static int viewAL2 = 2131493139;
  public static int viewAM2 = 2131493138;
  public static int viewAN2 = 2131493140;
  public static int viewAO2 = 2131493054;
  public static int viewAP2 = 2131493111;
  public static int viewAQ2 = 2131493013;
  public static int viewAR2 = 2131493009;
  public static int viewAS2 = 2131492891;
  public static int viewAT2 = 2131492915;
  public static int viewAU2 = 2131492902;
  public static int viewAV2 = 2131493129;
  public static int viewAW2 = 2131493086;
  public static int viewAX2 = 2131492945;
  public static int viewAY2 = 2131492982;
  public static int viewAZ2 = 2131492974;
  public static int viewBa = 2131492920;
  public static int viewBb = 2131493085;
  public static int viewBc = 2131493105;
  public static int viewBd = 2131493104;
  public static int viewBe = 2131492975;
  public static int viewBf = 2131492942;
  public static int viewBg = 2131492973;
  public static int viewBh = 2131492946;
  public static int viewBi = 2131493127;
  public static int viewBj = 2131493126;
  public static int viewBk = 2131492943;
  public static int viewBl = 2131492944;
  public static int viewBm = 2131493062;
  public static int viewBn = 2131493061;
  public static int viewBo = 2131493006;
  public static int viewBp = 2131492981;
  public static int viewBq = 2131492901;
  public static int viewBr = 2131493130;
  public static int viewBs = 2131493008;
  public static int viewBt = 2131492892;
  public static int viewBu = 2131492976;
  public static int viewBv = 2131493106;
  public static int viewBw = 2131493007;
  public static int viewBx = 2131493128;
  public static int viewBy = 2131493131;
  public static int viewBz = 2131492997;
  public static int viewBA = 2131492989;
  public static int viewBB = 2131492890;
  public static int viewBC = 2131492951;
  public static int viewBD = 2131493114;
  public static int viewBE = 2131493107;
  public static int viewBF = 2131493113;
  public static int viewBG = 2131493025;
  public static int viewBH = 2131493112;
  public static int viewBI = 2131492914;
  public static int viewBJ = 2131492940;
  public static int viewBK = 2131493048;
  public static int viewBL = 2131492919;
  public static int viewBM = 2131493142;
  public static int viewBN = 2131493116;
  public static int viewBO = 2131492897;
  public static int viewBP = 2131493001;
  public static int viewBQ = 2131492996;
  public static int viewBR = 2131493150;
  public static int viewBS = 2131493144;
  public static int viewBT = 2131493146;
  public static int viewBU = 2131493145;
  public static int viewBV = 2131493152;
  public static int viewBW = 2131493151;
  public static int viewBX = 2131493143;
  public static int viewBY = 2131493149;
  public static int viewBZ = 2131493148;
  public static int viewCa = 2131493147;
  public static int viewCb = 2131492870;
  public static int viewCc = 2131492871;
  public static int viewCd = 2131492872;
  public static int viewCe = 2131492928;
  public static int viewCf = 2131492927;
  public static int viewCg = 2131492924;
  public static int viewCh = 2131492922;
  public static int viewCi = 2131493071;
  public static int viewCj = 2131492885;
  public static int viewCk = 2131492887;
  public static int viewCl = 2131492889;
  public static int viewCm = 2131492980;
  public static int viewCn = 2131492899;
  public static int viewCo = 2131493004;
  public static int viewCp = 2131493077;
  public static int viewCq = 2131493078;
  public static int viewCr = 2131493075;
  public static int viewCs = 2131493079;
  public static int viewCt = 2131493076;
  public static int viewCu = 2131492950;
  public static int viewCv = 2131492877;
  public static int viewCw = 2131492876;
  public static int viewCx = 2131493082;
  public static int viewCy = 2131493081;
  public static int viewCz = 2131493080;
  public static int viewCA = 2131493108;
  public static int viewCB = 2131492930;
  public static int viewCC = 2131492941;
  public static int viewCD = 2131493028;
  public static int viewCE = 2131492908;
  public static int viewCF = 2131493084;
  public static int viewCG = 2131492909;
  public static int viewCH = 2131493016;
  public static int viewCI = 2131492939;
  public static int viewCJ = 2131492910;
  public static int viewCK = 2131492966;
  public static int viewCL = 2131493124;
  public static int viewCM = 2131493125;
  public static int viewCN = 2131493066;
  /**
   * viewCO through viewCT cover 2131493169 to 2131493174, each value once, in mixed order: CO 174,
   * CP 173, CQ 169, CR 172, CS 170, CT 171.
   */
  public static int viewCO = 2131493174;
  public static int viewCP = 2131493173;
  public static int viewCQ = 2131493169;
  public static int viewCR = 2131493172;
  public static int viewCS = 2131493170;
  public static int viewCT = 2131493171;
  public static int viewCU = 2131493162;
  public static int viewCV = 2131493158;
  public static int viewCW = 2131493161;
  public static int viewCX = 2131493160;
  public static int viewCY = 2131493159;
  public static int viewCZ = 2131493157;
  public static int viewDa = 2131492911;
  public static int viewDb = 2131493103;
  public static int viewDc = 2131493015;
  public static int viewDd = 2131493017;
  public static int viewDe = 2131493018;
  public static int viewDf = 2131492955;
  public static int viewDg = 2131492954;
  public static int viewDh = 2131492936;
  public static int viewDi = 2131493176;
  public static int viewDj = 2131493175;
  public static int viewDk = 2131493177;
  public static int viewDl = 2131493179;
  public static int viewDm = 2131493178;
  public static int viewDn = 2131493185;
  public static int viewDo = 2131493181;
  public static int viewDp = 2131493183;
  public static int viewDq = 2131493182;
  public static int viewDr = 2131493187;
  public static int viewDs = 2131493186;
  public static int viewDt = 2131493180;
  public static int viewDu = 2131493184;
  public static int viewDv = 2131492880;
  public static int viewDw = 2131492965;
  public static int viewDx = 2131492879;
  /**
   * viewDy through viewDB hold 2131493208, 2131493209, 2131493207 and 2131493206. Adjacent names
   * can hold adjacent values in a shuffled order, so a value cannot be worked out from a neighbour
   * by adding or subtracting one.
   */
  public static int viewDy = 2131493208;
  public static int viewDz = 2131493209;
  public static int viewDA = 2131493207;
  public static int viewDB = 2131493206;
  public static int viewDC = 2131492894;
  public static int viewDD = 2131492893;
  public static int viewDE = 2131492878;
  public static int viewDF = 2131493210;
  public static int viewDG = 2131493109;
  public static int viewDH = 2131493012;
  public static int viewDI = 2131493011;
  public static int viewDJ = 2131493134;
  public static int viewDK = 2131493135;
  public static int viewDL = 2131493133;
  public static int viewDM = 2131493132;
  public static int viewDN = 2131493192;
  public static int viewDO = 2131493190;
  public static int viewDP = 2131493189;
  public static int viewDQ = 2131493191;
  public static int viewDR = 2131493195;
  public static int viewDS = 2131493194;
  public static int viewDT = 2131493193;
  public static int viewDU = 2131493196;
  public static int viewDV = 2131493197;
  public static int viewDW = 2131493136;
  public static int viewDX = 2131493199;
  public static int viewDY = 2131493198;
  public static int viewDZ = 2131492873;
  public static int viewEa = 2131492874;
  public static int viewEb = 2131492875;
  public static int viewEc = 2131493073;
  public static int viewEd = 2131492900;
  public static int viewEe = 2131493005;
  public static int viewEf = 2131492925;
  public static int viewEg = 2131493042;
  public static int viewEh = 2131492999;
  public static int viewEi = 2131493000;
  public static int viewEj = 2131493201;
  public static int viewEk = 2131493204;
  public static int viewEl = 2131493200;
  public static int viewEm = 2131493203;
  public static int viewEn = 2131493202;
  public static int viewEo = 2131493068;
  public static int viewEp = 2131493069;
  public static int viewEq = 2131492993;
  public static int viewEr = 2131492994;
  public static int viewEs = 2131493065;
  public static int viewEt = 2131492895;
  public static int viewEu = 2131492970;
  public static int viewEv = 2131493020;
  public static int viewEw = 2131492998;
  public static int viewEx = 2131493032;
  public static int viewEy = 2131493053;
  public static int viewEz = 2131493030;
  public static int viewEA = 2131492956;
  public static int viewEB = 2131493035;
  public static int viewEC = 2131493022;
  public static int viewED = 2131493031;
  public static int viewEE = 2131493047;
  public static int viewEF = 2131493059;
  public static int viewEG = 2131493058;
  public static int viewEH = 2131492913;
  public static int viewEI = 2131492990;
  public static int viewEJ = 2131492991;
  public static int viewEK = 2131492926;
  public static int viewEL = 2131492923;
  public static int viewEM = 2131492912;
  public static int viewEN = 2131492921;
  public static int viewEO = 2131493023;
  public static int viewEP = 2131493024;
  public static int viewEQ = 2131493029;
  public static int viewER = 2131492916;
  public static int viewES = 2131492896;
  public static int viewET = 2131492917;
  public static int viewEU = 2131493034;
  public static int viewEV = 2131493052;
  public static int viewEW = 2131493033;
  public static int viewEX = 2131493070;
  public static int viewEY = 2131492884;
  public static int viewEZ = 2131492886;
  public static int viewFa = 2131492888;
  public static int viewFb = 2131492979;
  public static int viewFc = 2131493027;
  public static int viewFd = 2131493115;
  public static int viewFe = 2131493026;
  public static int viewFf = 2131492898;
  public static int viewFg = 2131493067;
  public static int viewFh = 2131493060;
  public static int viewFi = 2131493003;
  public static int viewFj = 2131493002;
  public static int viewFk = 2131493021;
  public static int viewFl = 2131492992;
  public static int viewFm = 2131492995;
  /**
   * viewFn holds the highest value, 2131493215, with viewFp just below at 2131493214. The last
   * declared field, viewFN, is 2131493074, well inside the span, so the final line is not the top
   * of the range.
   */
  public static int viewFn = 2131493215;
  public static int viewFo = 2131493019;
  public static int viewFp = 2131493214;
  public static int viewFq = 2131493110;
  public static int viewFr = 2131493155;
  public static int viewFs = 2131493154;
  public static int viewFt = 2131493153;
  public static int viewFu = 2131493156;
  public static int viewFv = 2131493164;
  public static int viewFw = 2131493166;
  public static int viewFx = 2131493188;
  public static int viewFy = 2131493010;
  public static int viewFz = 2131493213;
  public static int viewFA = 2131493211;
  public static int viewFB = 2131493212;
  public static int viewFC = 2131493205;
  public static int viewFD = 2131493039;
  public static int viewFE = 2131493036;
  public static int viewFF = 2131493038;
  public static int viewFG = 2131493037;
  public static int viewFH = 2131493137;
  public static int viewFI = 2131492929;
  public static int viewFJ = 2131492918;
  public static int viewFK = 2131493072;
  public static int viewFL = 2131493014;
  public static int viewFM = 2131493057;
  public static int viewFN = 2131493074;
}
