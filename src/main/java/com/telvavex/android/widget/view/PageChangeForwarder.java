/*
 * Relays each page-change event from the support ViewPager to every listener registered on this
 * package's ViewPager, in the order they were added. The ViewPager constructor installs one
 * forwarder, and addPageListener fills the shared list that the forwarder reads on each event.
 */
package com.telvavex.android.widget.view;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class PageChangeForwarder implements OnPageChangeListener {

	final ViewPager pager;

	PageChangeForwarder(ViewPager viewPager) {
		super();
		pager = viewPager;
	}

	@Override
	public void onPageSelected(int position) {
		// The list is read when the event fires, so a listener added later receives every event
		// that follows.
		for (Object o : pager.listeners) {
			OnPageChangeListener listener = (OnPageChangeListener) o;
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		for (Object o : pager.listeners) {
			OnPageChangeListener listener = (OnPageChangeListener) o;
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		for (Object o : pager.listeners) {
			OnPageChangeListener listener = (OnPageChangeListener) o;
			listener.onPageScrollStateChanged(state);
		}
	}

}
