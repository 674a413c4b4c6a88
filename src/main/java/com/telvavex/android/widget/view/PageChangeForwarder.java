package com.telvavex.android.widget.view;

import android.support.v4.view.ac;

/**
 * Passes every page event from the pager on to each listener in pager.listeners, in the order they
 * were added.
 */
final class PageChangeForwarder implements ac {

	final ViewPager pager;

	PageChangeForwarder(ViewPager viewPager) {
		super();
		pager = viewPager;
	}

	@Override
	public void a(int position) {
		for (Object o : pager.listeners) {
			ac listener = (ac) o;
			listener.a(position);
		}
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		for (Object o : pager.listeners) {
			ac listener = (ac) o;
			listener.a(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void b(int state) {
		for (Object o : pager.listeners) {
			ac listener = (ac) o;
			listener.b(state);
		}
	}

}
