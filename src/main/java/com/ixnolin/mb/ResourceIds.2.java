package com.ixnolin.mb;

/**
 * Generated resource identifiers.
 */
public final class ResourceIds {

	/**
	 * Each value equals the hex suffix of its field name: 0x7F040000 is 2130968576, and each
	 * following field adds one, so resourceId7f040030 is 2130968576 + 48 = 2130968624. The fields
	 * are static but not final, so they are not compile-time constants and cannot serve as switch
	 * case labels; readers see whatever value the field holds at that moment.
	 */
	public static int resourceId7f040000 = 2130968576;

	public static int resourceId7f040001 = 2130968577;

	public static int resourceId7f040002 = 2130968578;

	public static int resourceId7f040003 = 2130968579;

	public static int resourceId7f040004 = 2130968580;

	public static int resourceId7f040005 = 2130968581;

	public static int resourceId7f040006 = 2130968582;

	public static int resourceId7f040007 = 2130968583;

	public static int resourceId7f040008 = 2130968584;

	public static int resourceId7f040009 = 2130968585;

	public static int resourceId7f04000a = 2130968586;

	public static int resourceId7f04000b = 2130968587;

	public static int resourceId7f04000c = 2130968588;

	public static int resourceId7f04000d = 2130968589;

	public static int resourceId7f04000e = 2130968590;

	public static int resourceId7f04000f = 2130968591;

	public static int resourceId7f040010 = 2130968592;

	public static int resourceId7f040011 = 2130968593;

	public static int resourceId7f040012 = 2130968594;

	public static int resourceId7f040013 = 2130968595;

	public static int resourceId7f040014 = 2130968596;

	public static int resourceId7f040015 = 2130968597;

	public static int resourceId7f040016 = 2130968598;

	public static int resourceId7f040017 = 2130968599;

	public static int resourceId7f040018 = 2130968600;

	public static int resourceId7f040019 = 2130968601;

	public static int resourceId7f04001a = 2130968602;

	public static int resourceId7f04001b = 2130968603;

	public static int resourceId7f04001c = 2130968604;

	public static int resourceId7f04001d = 2130968605;

	public static int resourceId7f04001e = 2130968606;

	public static int resourceId7f04001f = 2130968607;

	public static int resourceId7f040020 = 2130968608;

	public static int resourceId7f040021 = 2130968609;

	public static int resourceId7f040022 = 2130968610;

	public static int resourceId7f040023 = 2130968611;

	public static int resourceId7f040024 = 2130968612;

	public static int resourceId7f040025 = 2130968613;

	public static int resourceId7f040026 = 2130968614;

	public static int resourceId7f040027 = 2130968615;

	public static int resourceId7f040028 = 2130968616;

	public static int resourceId7f040029 = 2130968617;

	public static int resourceId7f04002a = 2130968618;

	public static int resourceId7f04002b = 2130968619;

	public static int resourceId7f04002c = 2130968620;

	public static int resourceId7f04002d = 2130968621;

	public static int resourceId7f04002e = 2130968622;

	public static int resourceId7f04002f = 2130968623;

	public static int resourceId7f040030 = 2130968624;
}
