/*
 * Inflates a fixed layout as its own first child, then after XML inflation moves every child
 * declared in XML into that layout's container, keeping their order.
 */
package com.telvavex.ui.gadget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;

import java.util.ArrayList;

/**
 * Moves the children declared in XML into the container of the inflated layout.
 */
public final class MirroredLayout extends LinearLayout {
	public MirroredLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, LayoutIds2.mirrored_layout, this);
	}
	
	@Override
	public void onFinishInflate() {
		if (getChildCount() == 1) return;
		
		final ArrayList<View> views = new ArrayList<View>();
		// Walks from the last child down to index 1, so index 0, the inflated layout, stays;
		// children [L, A, B] are collected as [B, A], and the reverse loop below adds A then B.
		for (int i = getChildCount() - 1; i > 0; --i) {
			final View v = getChildAt(i);
			views.add(v);
			removeViewAt(i);
		}
		
		final LinearLayout container = (LinearLayout)findViewById(ResourceIds.mirrored_container);
		for (int i = views.size() - 1; i >= 0; --i) {
			container.addView(views.get(i));
		}
	}
}
