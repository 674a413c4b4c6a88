package com.ixnolin.mb.ui.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * قالبی برای نمایش مبلغ همراه ارز آن 
 */
public class AmountCurrency extends RelativeLayout {

	/**
	 * سازنده شیء
	 * @param context contex برنامه
	 * @param attributeSet ویژگی های شیء 
	 */
	public AmountCurrency(Context context, AttributeSet attributeSet) {
		// Android inflates views from XML through this two-argument constructor, the only one
		// declared.
		super(context, attributeSet);
	}
}
