/*
 * Passes font and reshaping calls through to FontHelper under other names. It adds no state or
 * logic of its own.
 */
package com.telvavex.ui.persia;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.telvavex.ui.font.FontHelper;

/**
 * The newer classes' name for FontHelper.
 */
public final class Persianizer {

	public static TextView persianize(Context context, TextView textView) {
		return FontHelper.applyFont(context, textView);
	}

	public static Typeface getTypeFace(Context context) {
		return FontHelper.getTypeface(context);
	}

	/**
	 * This changes a switch inside FontHelper, so it affects every caller of FontHelper, not only
	 * the callers of this class.
	 */
	public static void setAlwaysReshape(boolean value) {
		FontHelper.setReshapeEnabled(value);
	}
}
