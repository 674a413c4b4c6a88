/*
 * Wraps an expandable list with a header text, an action button, a collapsed panel and an
 * empty-state view, and switches which of them are visible. The constructor fills texts from
 * attributes, wires the button to a listener built with this instance, sets thin gradient
 * dividers, and moves the list into a SwipeRefreshLayout. expand, collapse, showList and
 * showEmptyMessage each set a visibility state and the expanded flag, which only expand sets to
 * true. Id lookups still reach the list after the move, because findViewById searches all
 * descendants.
 */
package com.telvavex.ui.gadget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ResourceIds2;
import com.telvavex.Styleables;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;

public final class ExpandableListViewOverlay extends FrameLayout {
	
	/**
	 * True only between expand() and the next call to collapse, showList or showEmptyMessage.
	 */
	private boolean expanded;
	/**
	 * Null unless attribute 2 is given; expand() puts it into the header text.
	 */
	private String collapsedText;
	/**
	 * Null unless attribute 3 is given; collapse() puts it into the header text.
	 */
	private String expandedText;
	/** Wraps the list for pull-to-refresh; off until someone listens for refreshes. */
	private final SwipeRefreshLayout refreshLayout;
	
	public ExpandableListViewOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		View.inflate(context, LayoutIds2.expandableOverlay, this);

		TypedArray a = context.obtainStyledAttributes(attrs, Styleables.list_view_overlay);
		
		final String t = a.getString(1);
		if (t != null) {
			((TextView)findViewById(ResourceIds.overlayText)).setTextValue(t.toString());
		}
		
		final String cp = a.getString(2);
		if (cp != null) {
			collapsedText = cp.toString();
		}
		
		final String ep = a.getString(3);
		if (ep != null) {
			expandedText = ep.toString();
		}
		
		final String b = a.getString(4);
		if (b != null) {
			((Button)findViewById(ResourceIds.overlayButton)).setLabel(b.toString());
		}
		
		findViewById(ResourceIds.overlayButton).setOnClickListener(new ExpandableOverlayClickListener(this));
		
		a.recycle();
		
		// set up a line for the dividers on the expandable list
		ExpandableListView listView = (ExpandableListView)findViewById(ResourceIds.overlayList);
		
		// Group dividers are solid at both ends and transparent in the middle; child dividers are
		// the reverse, transparent at both ends.
		listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.BL_TR, 
				new int[] { 0xFF333333, Color.TRANSPARENT, 0xFF333333 }));
		
		listView.setChildDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, 
				new int[] {Color.TRANSPARENT, 0xFF333333, Color.TRANSPARENT }));
		
		// This has to come after setDivider, because ListView.setDivider resets the divider height
		// to the drawable's intrinsic height.
		listView.setDividerHeight(1);

		// The list is replaced by the refresh layout at the same index and with the list's own
		// layout params, then added inside it filling the space, so the surrounding layout is
		// unchanged.
		final ViewGroup listParent = (ViewGroup) listView.getParent();
		final int listIndex = listParent.indexOfChild(listView);
		refreshLayout = new SwipeRefreshLayout(context);
		// Disabled so that a pull gesture does nothing until setRefreshListener supplies a
		// listener.
		refreshLayout.setEnabled(false);
		listParent.removeViewAt(listIndex);
		listParent.addView(refreshLayout, listIndex, listView.getLayoutParams());
		refreshLayout.addView(listView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void expand() {
		expanded = true;
		
		// Hides the list and the button, and shows the empty view and the collapsed panel.
		findViewById(ResourceIds.overlayList).setVisibility(GONE);
		findViewById(ResourceIds.overlayEmpty).setVisibility(VISIBLE);
		findViewById(ResourceIds.overlayButton).setVisibility(GONE);
		findViewById(ResourceIds.overlayCollapsed).setVisibility(VISIBLE);
		
		((TextView)findViewById(ResourceIds.overlayText)).setTextValue(collapsedText);
	}
	
	/**
	 * Changes only the header text, the collapsed panel and the button; the list and empty view
	 * keep their current visibility, and diplayButton decides whether the button shows.
	 */
	public void collapse(boolean diplayButton) {
		expanded = false;
		
		((TextView)findViewById(ResourceIds.overlayText)).setTextValue(expandedText);
		findViewById(ResourceIds.overlayCollapsed).setVisibility(GONE);
		
		if (diplayButton) {
			findViewById(ResourceIds.overlayButton).setVisibility(VISIBLE);
		} else {
			findViewById(ResourceIds.overlayButton).setVisibility(GONE);
		}
	}
	
	public void showList() {
		expanded = false;
		
		findViewById(ResourceIds.overlayEmpty).setVisibility(GONE);
		findViewById(ResourceIds.overlayList).setVisibility(VISIBLE);
	}
	
	public void showEmptyMessage() {
		expanded = false;
		
		// The empty-list text from resources replaces the header text, and every panel except the
		// empty view is hidden.
		final String emptyMessage = getResources().getString(ResourceIds2.emptyListMessage);
		
		((TextView)findViewById(ResourceIds.overlayText)).setTextValue(emptyMessage);
		findViewById(ResourceIds.overlayCollapsed).setVisibility(GONE);
		findViewById(ResourceIds.overlayButton).setVisibility(GONE);
		findViewById(ResourceIds.overlayList).setVisibility(GONE);
		findViewById(ResourceIds.overlayEmpty).setVisibility(VISIBLE);
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	public ExpandableListView getListView() {
		// Returns the list itself, not the refresh layout that now contains it.
		return (ExpandableListView)findViewById(ResourceIds.overlayList);
	}

	/** Pulling the list down calls the listener; setting one makes the list refreshable. */
	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		refreshLayout.setOnRefreshListener(listener);
		// Passing null removes the listener and turns pulling off again.
		refreshLayout.setEnabled(listener != null);
	}

	public void setRefreshing(boolean refreshing) {
		refreshLayout.setRefreshing(refreshing);
	}
}
