/*
 * Keeps the text on one line's width by lowering its size. fit runs whenever the text or the view
 * size changes. It always starts from the size set at construction, so shorter text can grow back
 * up to that size.
 */
package com.telvavex.android.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view that shrinks its text size, down to a minimum, until the text fits its width.
 */
public class AutoResizeTextView extends android.widget.TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	/**
	 * The size read after the XML attributes are applied; it is the upper bound that fit starts
	 * from each time.
	 */
	private float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		fit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit(w);
	}

	private void fit(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Before layout the width is 0, so nothing is measured until a real width arrives.
		if (maxTextSize == 0 || available <= 0) {
			return;
		}
		float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
		TextPaint paint = new TextPaint(getPaint());
		String text = getText().toString();
		float size = maxTextSize;
		paint.setTextSize(size);
		// Steps down 1 px at a time and stops at the minimum. For example, from 48 px to a 16 px
		// floor at density 2, it takes at most 32 steps.
		while (size > min && paint.measureText(text) > available) {
			size = Math.max(min, size - 1);
			paint.setTextSize(size);
		}
		// Only calls setTextSize when the size changed, which keeps fit from setting the same size
		// again.
		if (size != getTextSize()) {
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}
}
