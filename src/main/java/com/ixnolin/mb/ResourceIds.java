package com.ixnolin.mb;

/**
 * Android resource IDs that must match the packaged resources; they are non-final, so they can be
 * reassigned at run time.
 */
public final class ResourceIds {

	public static int resourceM = 2131230722;
	public static int resourceN = 2131230721;
	public static int resourceO = 2131230720;
	public static int resourceH = 2131230724;
	public static int resourceI = 2131230723;
	public static int resourceF = 2131230725;
	public static int resourceP = 2131230726;
	public static int resourceG = 2131230727;
	public static int resourceJ = 2131230728;
	public static int resourceE = 2131230729;
	public static int resourceC = 2131230730;
	public static int resourceD = 2131230731;
	public static int resourceL = 2131230732;
	public static int resourceK = 2131230733;
	public static int resourceA = 2131230734;
	public static int resourceB = 2131230735;
}
