package com.telvavex.android.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The newer classes' name for the plain validated edit field, com.telvavex.ui.ex.TextEdit.
 */
public class CustomTextEdit extends com.telvavex.ui.ex.TextEdit {

	public CustomTextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
