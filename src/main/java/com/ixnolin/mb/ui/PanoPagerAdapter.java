/*
 * Pager adapter that serves the activity's pages list by position. The same view objects are added
 * and removed, so isViewFromObject matches them by identity.
 */
package com.ixnolin.mb.ui;

import android.view.View;
import android.view.ViewGroup;

public final class PanoPagerAdapter extends android.support.v4.view.PagerAdapter {

	final PanoActivity activity;

	protected PanoPagerAdapter(final PanoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Reads the live list size, so the count follows whatever the pages list holds when the
		// pager asks.
		return activity.pages.size();
	}

	@Override
	public final Object instantiateItem(ViewGroup viewGroup, int page) {
		viewGroup.addView((View)activity.pages.get(page), 0);
		return activity.pages.get(page);
	}

	@Override
	public final void destroyItem(ViewGroup viewGroup, int page, Object view) {
		viewGroup.removeView((View)view);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
