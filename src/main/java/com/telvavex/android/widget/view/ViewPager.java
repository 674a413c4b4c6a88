package com.telvavex.android.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;

import java.util.ArrayList;

public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		/*
		 * Forward page change events to the listeners added through
		 * addPageListener
		 */
		addOnPageChangeListener(new PageChangeForwarder(this));
	}

	/**
	 * A listener already added is ignored, so each one is called once per event.
	 */
	public final void addPageListener(OnPageChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Entries are cast to OnPageChangeListener when events are forwarded.
	 */
	ArrayList listeners = new ArrayList();

}
