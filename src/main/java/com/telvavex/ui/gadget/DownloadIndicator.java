/*
 * Shows a title with a spinner standing in for the icon, and orders the spinner and image for the
 * locale's direction. The constructor inflates the layout, reads icons, caption, subtitle and
 * title from attributes, shows the title, and switches to the loading state. onFinishInflate then
 * swaps the spinner and image for right-to-left.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.TextDirection;

import java.util.Locale;

public final class DownloadIndicator extends LinearLayout {
	private Drawable iconDrawable;
	private Drawable secondaryIconDrawable;

	private String caption;
	private String subtitle;
	private String title;
	
	private TextDirection direction;
	
	public DownloadIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, LayoutIds2.downloadIndicator, this);
		// The layout is inflated before the attributes are read, so the findViewById calls below
		// find its views.
		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.DownloadIndicator);
		
		direction = (getResources().getConfiguration().locale.equals(new Locale("fr")) ? TextDirection.RightToLeft : TextDirection.LeftToRight);
		
		// Each icon falls back to its default drawable only when its attribute is absent.
		if (a.hasValue(5)) {
			iconDrawable = a.getDrawable(5);	
		} else {
			iconDrawable = getResources().getDrawable(DrawableIds.downloadIconDefault);
		}
		
		if (a.hasValue(4)) {
			secondaryIconDrawable = a.getDrawable(4);	
		} else {
			secondaryIconDrawable = getResources().getDrawable(DrawableIds.downloadSecondaryIconDefault);
		}
		
		// Caption, subtitle and title stay null when their attributes are missing; a null title is
		// passed to setTextValue unchanged.
		if (a.hasValue(3)) {
			caption = a.getString(3);	
		}
		
		if (a.hasValue(2)) {
			subtitle = a.getString(2);	
		}
		
		if (a.hasValue(1)) {
			title = a.getString(1);	
		}
		
		a.recycle();
		
		TextView textView = (TextView)findViewById(ResourceIds.downloadTitle);
		textView.setTextValue(title);
		
		// The loading state: icon gone, spinner visible.
		findViewById(ResourceIds.downloadIcon).setVisibility(GONE);
		findViewById(ResourceIds.downloadSpinner).setVisibility(VISIBLE);
	}
	
	@Override 
	public void onFinishInflate() {
		// Left-to-right keeps the inflated order, with the spinner first.
		if (direction == TextDirection.LeftToRight) {
			return;
		}
		
		LinearLayout divContainer = (LinearLayout)findViewById(ResourceIds.downloadRow);
		
		View spinnerView = divContainer.getChildAt(0);
		View imageView = divContainer.getChildAt(1);
		
		// Children 0 and 1 are re-added in swapped order; any child after index 1 is removed and
		// not restored.
		divContainer.removeAllViews();
		
		divContainer.addView(imageView);
		divContainer.addView(spinnerView);
	}
}
