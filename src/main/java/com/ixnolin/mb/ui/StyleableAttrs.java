package com.ixnolin.mb.ui;

/**
 * Every array lists its values in ascending order. All arrays except attrs_07 and attrs_18 contain
 * 2130771969 = 0x7f010000 + 1. Declaring them final fixes only each array reference; their
 * elements can still be written.
 */
public final class StyleableAttrs {
	public static final int[] attrs_00;
	public static final int[] attrs_01;
	public static final int[] attrs_02;
	public static final int[] attrs_03;
	public static final int[] attrs_04;
	public static final int[] attrs_05;
	public static final int[] attrs_06;
	public static final int[] attrs_07;
	public static final int[] attrs_08;
	public static final int[] attrs_09;
	public static final int[] attrs_10;
	public static final int[] attrs_11;
	public static final int[] attrs_12;
	public static final int[] attrs_13;
	public static final int[] attrs_14;
	public static final int[] attrs_15;
	public static final int[] attrs_16;
	public static final int[] attrs_17;
	public static final int[] attrs_18;
	public static final int[] attrs_19;
	
	static {
		attrs_00 = new int[] { 2130771969, 2130771981, 2130771982 };
		attrs_01 = new int[] { 2130771969 };
		attrs_02 = new int[] { 2130771969 };
		attrs_03 = new int[] { 2130771969 };
		attrs_04 = new int[] { 2130771968, 2130771969, 2130771987 };
		attrs_05 = new int[] { 2130771969, 2130771987 };
		attrs_06 = new int[] { 2130771969, 2130771983, 2130771984, 2130771985,
				2130771986 };
		attrs_07 = new int[] { 2130771990 };
		attrs_08 = new int[] { 2130771969, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010 };
		attrs_09 = new int[] { 2130771969, 2130771988, 2130771989, 2130771992,
				2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000, 2130772001 };
		attrs_10 = new int[] { 2130771969, 2130771985, 2130771986, 2130771990 };
		attrs_11 = new int[] { 2130771969, 2130772002, 2130772003, 2130772004,
				2130772005 };
		attrs_12 = new int[] { 2130771969 };
		attrs_13 = new int[] { 2130771969 };
		attrs_14 = new int[] { 2130771969, 2130771985, 2130771986, 2130771990 };
		attrs_15 = new int[] { 2130771969, 2130771987, 2130771991 };
		attrs_16 = new int[] { 2130771969 };
		attrs_17 = new int[] { 2130771969 };
		attrs_18 = new int[] { 2130771970, 2130771971, 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
				2130771979, 2130771980 };
		// The first four values, such as 16843088 = 0x01010150, carry the prefix 0x0101 rather
		// than 0x7f01, and they still keep the ascending order.
		attrs_19 = new int[] { 16843088, 16843101, 16843104, 16843296, 2130771969,
				2130772011 };
	}
}
