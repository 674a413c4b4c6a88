/*
 * Holds Android string and array resource ids as public static, non-final ints covering 2131361792
 * to 2131361814 with no gaps. ErrorMessageResolver.loadRules reads errorRulesArray with
 * getStringArray and splits each entry as "scope|keyword=message".
 */
package com.ixnolin.mb;

public final class StringResourceIds {

	public static int period_types = 2131361792;
	public static int periodic_types = 2131361793;
	public static int persianMonths = 2131361794;
	public static int primaryTranslations = 2131361795;
	public static int quaternaryTranslations = 2131361796;
	public static int secondaryTranslations = 2131361797;
	public static int errorRulesArray = 2131361798;
	public static int tertiaryTranslations = 2131361799;
	/**
	 * stringIdO and stringIdJ, like stringIdK and stringIdF below, are declared in the opposite
	 * order to their values.
	 */
	public static int stringIdO = 2131361801;
	public static int stringIdJ = 2131361800;
	public static int stringIdA = 2131361802;
	public static int stringIdG = 2131361803;
	public static int stringIdW = 2131361804;
	public static int stringIdK = 2131361806;
	public static int stringIdF = 2131361805;
	public static int stringIdE = 2131361807;
	public static int stringIdH = 2131361808;
	public static int stringIdI = 2131361809;
	public static int stringIdC = 2131361810;
	public static int stringIdB = 2131361811;
	public static int stringIdD = 2131361812;
	public static int stringIdN = 2131361813;
	public static int stringIdL = 2131361814;
}
