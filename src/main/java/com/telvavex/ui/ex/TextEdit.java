/*
 * An EditText that picks its text direction from a styled attribute or, when that is absent, from
 * whether the locale is fr. On inflation it gives right-to-left fields in that locale FontHelper's
 * font and right gravity. It also answers the ValidationTarget calls that validation relies on.
 */
package com.telvavex.ui.ex;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.telvavex.Styleables;
import com.telvavex.ui.TextDirection;
import com.telvavex.ui.font.FontHelper;
import com.telvavex.ui.validation.ValidationTarget;

import java.util.Locale;

public class TextEdit extends EditText implements ValidationTarget {

	public TextEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.TextEdit);
		if (a.hasValue(0)) {
			String leftToRightValue = TextDirection.LeftToRight.toString().toLowerCase();
			// The attribute holds an index into TextDirection.values(); a non-number, or an index
			// outside 0..1, throws. Any index that does not name LeftToRight yields RightToLeft.
			int value = Integer.parseInt(a.getString(0));
			String actualValue = TextDirection.values()[value].toString().toLowerCase();
			if (!leftToRightValue.equals(actualValue)) {
				direction = TextDirection.RightToLeft;
			} else {
				direction = TextDirection.LeftToRight;
			}
		} else {
			if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
				direction = TextDirection.RightToLeft;
			} else {
				direction = TextDirection.LeftToRight;
			}
		}
		a.recycle();
	}

	@Override
	public final String getText2() {
		return getText().toString();
	}

	@Override
	public final boolean isVisible() {
		// This requests focus rather than checking visibility; BaseActivity.validate calls it on
		// an invalid field's target, so focus lands on that field.
		return requestFocus();
	}

	@Override
	public final boolean isEnabled2() {
		return getVisibility() == View.VISIBLE && isEnabled();
	}

	protected TextDirection direction;

	@Override
	public void onFinishInflate() {
		boolean rtl = getResources().getConfiguration().locale.equals(new Locale("fr"));
		// Both conditions are needed: a right-to-left attribute in another locale gets no font,
		// and rightGravity takes effect only when fontEnabled is set.
		if (rtl && direction == TextDirection.RightToLeft) {
			if (fontEnabled) {
				FontHelper.applyFont(getContext(), this);
				if (rightGravity) {
					setGravity(Gravity.RIGHT);
				}
			}
		}
	}

	/**
	 * These flags are static, so changing them affects every TextEdit inflated afterwards.
	 */
	protected static boolean fontEnabled = true;
	protected static boolean rightGravity = true;

}
