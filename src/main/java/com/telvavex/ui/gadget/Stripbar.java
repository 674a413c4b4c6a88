package com.telvavex.ui.gadget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.Styleables;
import com.telvavex.android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A bar showing a title and a subtitle, laid out according to the text direction of the locale.
 */
public final class Stripbar extends LinearLayout {
	private String title;
	private String subtitle;

	public Stripbar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, LayoutIds2.stripbar, this);

		final TypedArray xmlElementStyles = context.obtainStyledAttributes(attrs, Styleables.stripbar);
		// Index 1 is the title and 2 the subtitle; an unset one stays null until onFinishInflate
		// shows it.
		int attribId = 1;
		if (xmlElementStyles.hasValue(attribId)) {
			this.title = xmlElementStyles.getString(attribId);
		}
		attribId = 2;
		if (xmlElementStyles.hasValue(attribId)) {
			this.subtitle = xmlElementStyles.getString(attribId);
		}
		xmlElementStyles.recycle();
	}

	/**
	 * Relocates the views that have been added into the Stripbar. 
	 */
	private void moveExtraChildren() {
		// Child 0 is the inflated layout; any other children come from the XML.
		if (getChildCount() == 1)
			return;

		// Take the extra children out of this layout
		final ArrayList<View> views = new ArrayList<View>();
		// Removing from the end keeps the remaining indexes stable, so the list ends up reversed.
		for (int i = getChildCount() - 1; i > 0; --i) {
			final View v = getChildAt(i);
			views.add(v);
			removeViewAt(i);
		}

		// Re-add them, in their original order, to the bottom container
		final LinearLayout container = (LinearLayout)findViewById(ResourceIds.stripbar_bottom_container);
		// Reverse iteration puts the children back in their XML order.
		for (int i = views.size() - 1; i >= 0; --i) {
			container.addView(views.get(i));
		}
	}

	/**
	 * Set the title shown in the stripbar.
	 */
	public void setTitle(final String value) {
		title = value;
		((TextView) findViewById(ResourceIds.stripbar_title)).setTextValue(title);
	}

	/**
	 * Set the subtitle shown in the stripbar.
	 */
	public void setSubtitle(final String value) {
		subtitle = value;
		((TextView) findViewById(ResourceIds.stripbar_subtitle)).setTextValue(subtitle);
	}

	/**
	 * Lays out the stripbar components, and right-aligns the title and subtitle
	 * when the language is right-to-left.
	 */
	@Override
	public void onFinishInflate() {
		// Pushes the constructor's attribute text into the views; setTitle and setSubtitle replace
		// it later.
		final TextView titleTv = (TextView) findViewById(ResourceIds.stripbar_title);
		titleTv.setTextValue(title);
		final TextView subtitleTv = (TextView) findViewById(ResourceIds.stripbar_subtitle);
		subtitleTv.setTextValue(subtitle);
		
		final View titleContainer = findViewById(ResourceIds.stripbar_title_container);
		final View bottomContainer = findViewById(ResourceIds.stripbar_bottom_container);
		// The title container spans the full height, while the bottom container is pinned to the
		// bottom on the opposite side.
		final RelativeLayout.LayoutParams upperParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		final RelativeLayout.LayoutParams lowerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lowerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

		final Locale locale = getResources().getConfiguration().locale;
		// This locale puts the title on the right with right-aligned text and the bottom container
		// on the left; every other locale mirrors that.
		if (locale.equals(new Locale("fr"))) {
			upperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			lowerParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			titleContainer.setLayoutParams(upperParams);
			bottomContainer.setLayoutParams(lowerParams);
			titleTv.setGravity(Gravity.RIGHT);
			subtitleTv.setGravity(Gravity.RIGHT);
		}
		else {
			upperParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			lowerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			titleContainer.setLayoutParams(upperParams);
			bottomContainer.setLayoutParams(lowerParams);
		}

		// Extra XML children land in the bottom container, so they follow its side.
		moveExtraChildren();

		// Move the focus to the root view
		getRootView().requestFocus();
	}
}
