/*
 * Holds a set of named, fixed int arrays of ids, all filled once by the static initializer when
 * the class is first loaded. Nothing in the class changes them afterwards.
 */
package com.ixnolin.mb.ui;

public final class StyleableAttrs {
	/**
	 * Each field is assigned exactly once in the static block below, so none is null once the
	 * class has loaded; final fixes only the reference, so array elements remain writable.
	 */
	public static final int[] updown;
	public static final int[] attrs_01;
	public static final int[] attrs_02;
	public static final int[] attrs_03;
	public static final int[] attrs_04;
	public static final int[] attrs_05;
	public static final int[] ArrowButton;
	public static final int[] ChoiceGroup;
	public static final int[] DownloadIndicator;
	public static final int[] LableValue;
	public static final int[] ListPicker;
	public static final int[] list_view_overlay;
	public static final int[] footer;
	public static final int[] attrs_13;
	public static final int[] popup_list;
	public static final int[] stripbar;
	public static final int[] TextEdit;
	public static final int[] text_view;
	public static final int[] validator;
	public static final int[] labeled_input;
	
	static {
		// Within every array the values run in ascending order, so an element's position is fixed
		// by its value.
		updown = new int[] { 2130771969, 2130771981, 2130771982 };
		// attrs_01, attrs_02, attrs_03, footer, attrs_13, TextEdit and text_view hold the same
		// single value, each as a separate array object.
		attrs_01 = new int[] { 2130771969 };
		attrs_02 = new int[] { 2130771969 };
		attrs_03 = new int[] { 2130771969 };
		attrs_04 = new int[] { 2130771968, 2130771969, 2130771987 };
		attrs_05 = new int[] { 2130771969, 2130771987 };
		ArrowButton = new int[] { 2130771969, 2130771983, 2130771984, 2130771985,
				2130771986 };
		ChoiceGroup = new int[] { 2130771990 };
		DownloadIndicator = new int[] { 2130771969, 2130772006, 2130772007, 2130772008,
				2130772009, 2130772010 };
		LableValue = new int[] { 2130771969, 2130771988, 2130771989, 2130771992,
				2130771993, 2130771994, 2130771995, 2130771996, 2130771997,
				2130771998, 2130771999, 2130772000, 2130772001 };
		// ListPicker and popup_list have identical contents but are distinct arrays.
		ListPicker = new int[] { 2130771969, 2130771985, 2130771986, 2130771990 };
		list_view_overlay = new int[] { 2130771969, 2130772002, 2130772003, 2130772004,
				2130772005 };
		footer = new int[] { 2130771969 };
		attrs_13 = new int[] { 2130771969 };
		popup_list = new int[] { 2130771969, 2130771985, 2130771986, 2130771990 };
		stripbar = new int[] { 2130771969, 2130771987, 2130771991 };
		TextEdit = new int[] { 2130771969 };
		text_view = new int[] { 2130771969 };
		validator = new int[] { 2130771970, 2130771971, 2130771972, 2130771973,
				2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
				2130771979, 2130771980 };
		// The first four values are much smaller than the rest, yet ascending order still holds.
		labeled_input = new int[] { 16843088, 16843101, 16843104, 16843296, 2130771969,
				2130772011 };
	}
}
