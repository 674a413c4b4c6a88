package com.telvavex;

/**
 * Table of int identifiers, one per field. The fields are public static but not final, so they are
 * not compile-time constants. javac reads them at run time instead of copying the number into each
 * caller, they cannot be used as case labels in a switch, and any code in the program may reassign
 * them. Another thread is only guaranteed to see a reassignment after some synchronization. The
 * class is final but declares no constructor, so Java supplies a public no-argument one. An
 * instance carries no state, because every member is static.
 */
public final class ResourceIds {
    /**
     * Field numbers do not follow the values. resourceId1 is 2131493056 and resourceId2 is
     * 2131493055, one lower, so no identifier can be computed from a field's number and each one
     * has to be read by name. When fields are added, removed or reordered, existing users keep
     * their values only if every assignment stays with its own name.
     */
    public static int resourceId1 = 2131493056;
    public static int resourceId2 = 2131493055;
    public static int resourceId3 = 2131493049;
    public static int resourceId4 = 2131493046;
    public static int resourceId5 = 2131493045;
    public static int resourceId6 = 2131493044;
    public static int resourceId7 = 2131493051;
    public static int resourceId8 = 2131493050;
    public static int resourceId9 = 2131493043;
    /**
     * resourceId10 holds 2131492866, which sits among the values of resourceId15 to resourceId19
     * rather than next to its neighbours here.
     */
    public static int resourceId10 = 2131492866;
    public static int resourceId11 = 2131493165;
    public static int resourceId12 = 2131493163;
    public static int resourceId13 = 2131493168;
    public static int resourceId14 = 2131493167;
    /**
     * resourceId15 to resourceId19 hold 2131492864, 2131492865, 2131492869, 2131492868 and
     * 2131492867. These are consecutive values in a different order from the fields. 2131492864 is
     * the lowest value anywhere in this table.
     */
    public static int resourceId15 = 2131492864;
    public static int resourceId16 = 2131492865;
    public static int resourceId17 = 2131492869;
    public static int resourceId18 = 2131492868;
    public static int resourceId19 = 2131492867;
    public static int resourceId20 = 2131492907;
    public static int resourceId21 = 2131492882;
    public static int resourceId22 = 2131492881;
    public static int resourceId23 = 2131493087;
    public static int resourceId24 = 2131492953;
    public static int resourceId25 = 2131492967;
    public static int resourceId26 = 2131492934;
    public static int resourceId27 = 2131493099;
    public static int resourceId28 = 2131492904;
    public static int resourceId29 = 2131492969;
    public static int resourceId30 = 2131493097;
    public static int resourceId31 = 2131493118;
    public static int resourceId32 = 2131492949;
    public static int resourceId33 = 2131492931;
    public static int resourceId34 = 2131492947;
    public static int resourceId35 = 2131493100;
    public static int resourceId36 = 2131492960;
    public static int resourceId37 = 2131492959;
    public static int resourceId38 = 2131493121;
    public static int resourceId39 = 2131492906;
    public static int resourceId40 = 2131493088;
    public static int resourceId41 = 2131493123;
    public static int resourceId42 = 2131493096;
    public static int resourceId43 = 2131493092;
    public static int resourceId44 = 2131493090;
    public static int resourceId45 = 2131492985;
    public static int resourceId46 = 2131492986;
    public static int resourceId47 = 2131492903;
    public static int resourceId48 = 2131493083;
    public static int resourceId49 = 2131493102;
    public static int resourceId50 = 2131492932;
    public static int resourceId51 = 2131493089;
    public static int resourceId52 = 2131492958;
    public static int resourceId53 = 2131493094;
    public static int resourceId54 = 2131493093;
    public static int resourceId55 = 2131493101;
    public static int resourceId56 = 2131493095;
    public static int resourceId57 = 2131493091;
    public static int resourceId58 = 2131492952;
    public static int resourceId59 = 2131493098;
    public static int resourceId60 = 2131492948;
    public static int resourceId61 = 2131492972;
    public static int resourceId62 = 2131492938;
    public static int resourceId63 = 2131493117;
    public static int resourceId64 = 2131492937;
    public static int resourceId65 = 2131492971;
    public static int resourceId66 = 2131492883;
    public static int resourceId67 = 2131493119;
    public static int resourceId68 = 2131492933;
    public static int resourceId69 = 2131493120;
    public static int resourceId70 = 2131493122;
    public static int resourceId71 = 2131492957;
    public static int resourceId72 = 2131492978;
    public static int resourceId73 = 2131492977;
    public static int resourceId74 = 2131492905;
    public static int resourceId75 = 2131492961;
    public static int resourceId76 = 2131492963;
    public static int resourceId77 = 2131492984;
    public static int resourceId78 = 2131492983;
    public static int resourceId79 = 2131492962;
    public static int resourceId80 = 2131492964;
    public static int resourceId81 = 2131492987;
    public static int resourceId82 = 2131492988;
    public static int resourceId83 = 2131492935;
    public static int resourceId84 = 2131492968;
    public static int resourceId85 = 2131493063;
    public static int resourceId86 = 2131493064;
    public static int resourceId87 = 2131493041;
    public static int resourceId88 = 2131493040;
    public static int resourceId89 = 2131493141;
    public static int resourceId90 = 2131493139;
    public static int resourceId91 = 2131493138;
    public static int resourceId92 = 2131493140;
    public static int resourceId93 = 2131493054;
    public static int resourceId94 = 2131493111;
    public static int resourceId95 = 2131493013;
    public static int resourceId96 = 2131493009;
    public static int resourceId97 = 2131492891;
    public static int resourceId98 = 2131492915;
    public static int resourceId99 = 2131492902;
    public static int resourceId100 = 2131493129;
    public static int resourceId101 = 2131493086;
    public static int resourceId102 = 2131492945;
    public static int resourceId103 = 2131492982;
    public static int resourceId104 = 2131492974;
    public static int resourceId105 = 2131492920;
    public static int resourceId106 = 2131493085;
    public static int resourceId107 = 2131493105;
    public static int resourceId108 = 2131493104;
    public static int resourceId109 = 2131492975;
    public static int resourceId110 = 2131492942;
    public static int resourceId111 = 2131492973;
    public static int resourceId112 = 2131492946;
    public static int resourceId113 = 2131493127;
    public static int resourceId114 = 2131493126;
    public static int resourceId115 = 2131492943;
    public static int resourceId116 = 2131492944;
    public static int resourceId117 = 2131493062;
    public static int resourceId118 = 2131493061;
    public static int resourceId119 = 2131493006;
    public static int resourceId120 = 2131492981;
    public static int resourceId121 = 2131492901;
    public static int resourceId122 = 2131493130;
    public static int resourceId123 = 2131493008;
    public static int resourceId124 = 2131492892;
    public static int resourceId125 = 2131492976;
    public static int resourceId126 = 2131493106;
    public static int resourceId127 = 2131493007;
    public static int resourceId128 = 2131493128;
    public static int resourceId129 = 2131493131;
    public static int resourceId130 = 2131492997;
    public static int resourceId131 = 2131492989;
    public static int resourceId132 = 2131492890;
    public static int resourceId133 = 2131492951;
    public static int resourceId134 = 2131493114;
    public static int resourceId135 = 2131493107;
    public static int resourceId136 = 2131493113;
    public static int resourceId137 = 2131493025;
    public static int resourceId138 = 2131493112;
    public static int resourceId139 = 2131492914;
    public static int resourceId140 = 2131492940;
    public static int resourceId141 = 2131493048;
    public static int resourceId142 = 2131492919;
    public static int resourceId143 = 2131493142;
    public static int resourceId144 = 2131493116;
    public static int resourceId145 = 2131492897;
    public static int resourceId146 = 2131493001;
    public static int resourceId147 = 2131492996;
    /**
     * resourceId148 to resourceId157 together hold the ten values 2131493143 to 2131493152,
     * shuffled: resourceId154 has the lowest and resourceId152 the highest. A loop over these
     * fields in field order therefore does not visit the values in ascending order.
     */
    public static int resourceId148 = 2131493150;
    public static int resourceId149 = 2131493144;
    public static int resourceId150 = 2131493146;
    public static int resourceId151 = 2131493145;
    public static int resourceId152 = 2131493152;
    public static int resourceId153 = 2131493151;
    public static int resourceId154 = 2131493143;
    public static int resourceId155 = 2131493149;
    public static int resourceId156 = 2131493148;
    public static int resourceId157 = 2131493147;
    public static int resourceId158 = 2131492870;
    public static int resourceId159 = 2131492871;
    public static int resourceId160 = 2131492872;
    public static int resourceId161 = 2131492928;
    public static int resourceId162 = 2131492927;
    public static int resourceId163 = 2131492924;
    public static int resourceId164 = 2131492922;
    public static int resourceId165 = 2131493071;
    public static int resourceId166 = 2131492885;
    public static int resourceId167 = 2131492887;
    public static int resourceId168 = 2131492889;
    public static int resourceId169 = 2131492980;
    public static int resourceId170 = 2131492899;
    public static int resourceId171 = 2131493004;
    public static int resourceId172 = 2131493077;
    public static int resourceId173 = 2131493078;
    public static int resourceId174 = 2131493075;
    public static int resourceId175 = 2131493079;
    public static int resourceId176 = 2131493076;
    public static int resourceId177 = 2131492950;
    public static int resourceId178 = 2131492877;
    public static int resourceId179 = 2131492876;
    public static int resourceId180 = 2131493082;
    public static int resourceId181 = 2131493081;
    public static int resourceId182 = 2131493080;
    public static int resourceId183 = 2131493108;
    public static int resourceId184 = 2131492930;
    public static int resourceId185 = 2131492941;
    public static int resourceId186 = 2131493028;
    public static int resourceId187 = 2131492908;
    public static int resourceId188 = 2131493084;
    public static int resourceId189 = 2131492909;
    public static int resourceId190 = 2131493016;
    public static int resourceId191 = 2131492939;
    public static int resourceId192 = 2131492910;
    public static int resourceId193 = 2131492966;
    public static int resourceId194 = 2131493124;
    public static int resourceId195 = 2131493125;
    public static int resourceId196 = 2131493066;
    /**
     * resourceId197 to resourceId202 hold 2131493169 to 2131493174 in shuffled order, the same
     * pattern as the run ending at resourceId157.
     */
    public static int resourceId197 = 2131493174;
    public static int resourceId198 = 2131493173;
    public static int resourceId199 = 2131493169;
    public static int resourceId200 = 2131493172;
    public static int resourceId201 = 2131493170;
    public static int resourceId202 = 2131493171;
    public static int resourceId203 = 2131493162;
    public static int resourceId204 = 2131493158;
    public static int resourceId205 = 2131493161;
    public static int resourceId206 = 2131493160;
    public static int resourceId207 = 2131493159;
    public static int resourceId208 = 2131493157;
    public static int resourceId209 = 2131492911;
    public static int resourceId210 = 2131493103;
    public static int resourceId211 = 2131493015;
    public static int resourceId212 = 2131493017;
    public static int resourceId213 = 2131493018;
    public static int resourceId214 = 2131492955;
    public static int resourceId215 = 2131492954;
    public static int resourceId216 = 2131492936;
    /**
     * resourceId217 to resourceId229 together hold the thirteen values 2131493175 to 2131493187,
     * with resourceId228 the lowest and resourceId226 the highest.
     */
    public static int resourceId217 = 2131493176;
    public static int resourceId218 = 2131493175;
    public static int resourceId219 = 2131493177;
    public static int resourceId220 = 2131493179;
    public static int resourceId221 = 2131493178;
    public static int resourceId222 = 2131493185;
    public static int resourceId223 = 2131493181;
    public static int resourceId224 = 2131493183;
    public static int resourceId225 = 2131493182;
    public static int resourceId226 = 2131493187;
    public static int resourceId227 = 2131493186;
    public static int resourceId228 = 2131493180;
    public static int resourceId229 = 2131493184;
    public static int resourceId230 = 2131492880;
    public static int resourceId231 = 2131492965;
    public static int resourceId232 = 2131492879;
    public static int resourceId233 = 2131493208;
    public static int resourceId234 = 2131493209;
    public static int resourceId235 = 2131493207;
    public static int resourceId236 = 2131493206;
    public static int resourceId237 = 2131492894;
    public static int resourceId238 = 2131492893;
    public static int resourceId239 = 2131492878;
    public static int resourceId240 = 2131493210;
    public static int resourceId241 = 2131493109;
    public static int resourceId242 = 2131493012;
    public static int resourceId243 = 2131493011;
    public static int resourceId244 = 2131493134;
    public static int resourceId245 = 2131493135;
    public static int resourceId246 = 2131493133;
    public static int resourceId247 = 2131493132;
    public static int resourceId248 = 2131493192;
    public static int resourceId249 = 2131493190;
    public static int resourceId250 = 2131493189;
    public static int resourceId251 = 2131493191;
    public static int resourceId252 = 2131493195;
    public static int resourceId253 = 2131493194;
    public static int resourceId254 = 2131493193;
    public static int resourceId255 = 2131493196;
    public static int resourceId256 = 2131493197;
    public static int resourceId257 = 2131493136;
    public static int resourceId258 = 2131493199;
    public static int resourceId259 = 2131493198;
    public static int resourceId260 = 2131492873;
    public static int resourceId261 = 2131492874;
    public static int resourceId262 = 2131492875;
    public static int resourceId263 = 2131493073;
    public static int resourceId264 = 2131492900;
    public static int resourceId265 = 2131493005;
    public static int resourceId266 = 2131492925;
    public static int resourceId267 = 2131493042;
    public static int resourceId268 = 2131492999;
    public static int resourceId269 = 2131493000;
    public static int resourceId270 = 2131493201;
    public static int resourceId271 = 2131493204;
    public static int resourceId272 = 2131493200;
    public static int resourceId273 = 2131493203;
    public static int resourceId274 = 2131493202;
    public static int resourceId275 = 2131493068;
    public static int resourceId276 = 2131493069;
    public static int resourceId277 = 2131492993;
    public static int resourceId278 = 2131492994;
    public static int resourceId279 = 2131493065;
    public static int resourceId280 = 2131492895;
    public static int resourceId281 = 2131492970;
    public static int resourceId282 = 2131493020;
    public static int resourceId283 = 2131492998;
    public static int resourceId284 = 2131493032;
    public static int resourceId285 = 2131493053;
    public static int resourceId286 = 2131493030;
    public static int resourceId287 = 2131492956;
    public static int resourceId288 = 2131493035;
    public static int resourceId289 = 2131493022;
    public static int resourceId290 = 2131493031;
    public static int resourceId291 = 2131493047;
    public static int resourceId292 = 2131493059;
    public static int resourceId293 = 2131493058;
    public static int resourceId294 = 2131492913;
    public static int resourceId295 = 2131492990;
    public static int resourceId296 = 2131492991;
    public static int resourceId297 = 2131492926;
    public static int resourceId298 = 2131492923;
    public static int resourceId299 = 2131492912;
    public static int resourceId300 = 2131492921;
    public static int resourceId301 = 2131493023;
    public static int resourceId302 = 2131493024;
    public static int resourceId303 = 2131493029;
    public static int resourceId304 = 2131492916;
    public static int resourceId305 = 2131492896;
    public static int resourceId306 = 2131492917;
    public static int resourceId307 = 2131493034;
    public static int resourceId308 = 2131493052;
    public static int resourceId309 = 2131493033;
    public static int resourceId310 = 2131493070;
    public static int resourceId311 = 2131492884;
    public static int resourceId312 = 2131492886;
    public static int resourceId313 = 2131492888;
    public static int resourceId314 = 2131492979;
    public static int resourceId315 = 2131493027;
    public static int resourceId316 = 2131493115;
    public static int resourceId317 = 2131493026;
    public static int resourceId318 = 2131492898;
    public static int resourceId319 = 2131493067;
    public static int resourceId320 = 2131493060;
    public static int resourceId321 = 2131493003;
    public static int resourceId322 = 2131493002;
    public static int resourceId323 = 2131493021;
    public static int resourceId324 = 2131492992;
    public static int resourceId325 = 2131492995;
    /**
     * 2131493215 is the highest value in the table. From 2131492864 to here is a span of 352
     * values, the same as the number of fields. Any new value outside that span widens it.
     */
    public static int resourceId326 = 2131493215;
    public static int resourceId327 = 2131493019;
    public static int resourceId328 = 2131493214;
    public static int resourceId329 = 2131493110;
    public static int resourceId330 = 2131493155;
    public static int resourceId331 = 2131493154;
    public static int resourceId332 = 2131493153;
    public static int resourceId333 = 2131493156;
    public static int resourceId334 = 2131493164;
    public static int resourceId335 = 2131493166;
    public static int resourceId336 = 2131493188;
    public static int resourceId337 = 2131493010;
    public static int resourceId338 = 2131493213;
    public static int resourceId339 = 2131493211;
    public static int resourceId340 = 2131493212;
    public static int resourceId341 = 2131493205;
    public static int resourceId342 = 2131493039;
    public static int resourceId343 = 2131493036;
    public static int resourceId344 = 2131493038;
    public static int resourceId345 = 2131493037;
    public static int resourceId346 = 2131493137;
    public static int resourceId347 = 2131492929;
    public static int resourceId348 = 2131492918;
    public static int resourceId349 = 2131493072;
    public static int resourceId350 = 2131493014;
    public static int resourceId351 = 2131493057;
    public static int resourceId352 = 2131493074;
}
