package com.telvavex.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * The library's AppCompat edit field, for layouts of the newer classes.
 */
public class CustomizedAppCompatEditText extends AppCompatEditText {

	public CustomizedAppCompatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
