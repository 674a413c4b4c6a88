/*
 * Shows a list or, in its place, a message panel, and wraps the list in a pull-to-refresh layout.
 * The constructor reads texts from XML attributes, hooks the panel button to a listener that
 * brings the list back, and sets the list's divider and row animation. The show methods then
 * switch between the list, a loading message, an empty message and a default message. messageShown
 * is true only after showEmptyState, until another show method runs.
 */
package com.telvavex.ui.gadget;

import android.support.v4.widget.SwipeRefreshLayout;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.ResourceIds2;
import com.telvavex.Styleables;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextView;
import com.telvavex.ui.TextDirection;

import java.util.Locale;

public final class ListViewOverlay extends FrameLayout {
	private String emptyMessage;
	private String defaultMessage;
	private boolean messageShown;
	private TextDirection direction;
	/** Wraps the list for pull-to-refresh; off until someone listens for refreshes. */
	private final SwipeRefreshLayout refreshLayout;

	public ListViewOverlay(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, LayoutIds2.list_view_overlay, this);

		final TypedArray a = context.obtainStyledAttributes(attrs, Styleables.list_view_overlay);

		// Only a locale equal to new Locale("fr") gives RightToLeft; any other locale, including
		// French with a country set, gives LeftToRight.
		this.direction = getResources().getConfiguration().locale.equals(new Locale("fr"))
		                ? TextDirection.RightToLeft : TextDirection.LeftToRight;

		// Indices 1 to 4 of the styled attributes give the initial message, empty message, default
		// message and button label; absent ones are skipped, so emptyMessage and defaultMessage
		// may stay null.
		final String initialMessage = a.getString(1);
		if (initialMessage != null) {
			((TextView) findViewById(ResourceIds.overlay_message)).setTextValue(initialMessage.toString());
		}

		final String emptyMessage = a.getString(2);
		if (emptyMessage != null) {
			this.emptyMessage = emptyMessage.toString();
		}

		final String defaultMessage = a.getString(3);
		if (defaultMessage != null) {
			this.defaultMessage = defaultMessage.toString();
		}

		final String buttonLabel = a.getString(4);
		if (buttonLabel != null) {
			((Button) findViewById(ResourceIds.overlay_button)).setLabel(buttonLabel.toString());
		}
		
		// The button hides the message panel and shows the list again
		findViewById(ResourceIds.overlay_button).setOnClickListener(new ListViewOverlayClickListener(this));
		
		a.recycle();

		final ListView list = (ListView)findViewById(ResourceIds.overlay_list);
		// The divider fades from fully transparent at each end to an opaque dark grey in the
		// middle, drawn one pixel high.
		list.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0, 0xFF333333, 0}));
		list.setDividerHeight(1);

		final ViewGroup listParent = (ViewGroup) list.getParent();
		// The index is read before the list is removed, so the refresh layout takes the list's
		// exact slot and its layout params; the list then goes inside it, filling it.
		final int listIndex = listParent.indexOfChild(list);
		refreshLayout = new SwipeRefreshLayout(context);
		// Off until setRefreshListener or setRefreshable turns it on, so pulling down does nothing
		// by default.
		refreshLayout.setEnabled(false);
		listParent.removeViewAt(listIndex);
		listParent.addView(refreshLayout, listIndex, list.getLayoutParams());
		refreshLayout.addView(list, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		final AnimationSet set = new AnimationSet(true);
		// Alpha
		Animation ani = new AlphaAnimation(0,1);
		ani.setDuration(50);
		set.addAnimation(ani);
		// Translate
		ani = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, 0,
			Animation.RELATIVE_TO_SELF, -1,
			Animation.RELATIVE_TO_SELF, 0);
		ani.setDuration(100);
		set.addAnimation(ani);
		// Each row fades in over 50 ms while sliding down from one own height above; a delay of
		// 0.5 starts each row half the set's duration, about 50 ms, after the previous one.
		final LayoutAnimationController controller = new LayoutAnimationController(set, .5f);
		list.setLayoutAnimation(controller);
	}

	/**
	 * Hides the list and button, shows the panel with the empty view and emptyMessage; only this
	 * method sets messageShown to true.
	 */
	public void showEmptyState() {
		messageShown = true;
		findViewById(ResourceIds.overlay_list).setVisibility(View.GONE);
		findViewById(ResourceIds.overlay_message_panel).setVisibility(View.VISIBLE);
		findViewById(ResourceIds.overlay_button).setVisibility(View.GONE);
		findViewById(ResourceIds.overlay_empty_view).setVisibility(View.VISIBLE);
		((TextView) findViewById(ResourceIds.overlay_message)).setTextValue(this.emptyMessage);
	}

	/**
	 * Changes only the message text, empty view and button; the list and panel keep whatever
	 * visibility they had.
	 */
	public void showDefaultState(final boolean displayButton) {
		messageShown = false;
		((TextView) findViewById(ResourceIds.overlay_message)).setTextValue(this.defaultMessage);

		findViewById(ResourceIds.overlay_empty_view).setVisibility(View.GONE);
		if (displayButton) {
			findViewById(ResourceIds.overlay_button).setVisibility(View.VISIBLE);
		}
		else {
			findViewById(ResourceIds.overlay_button).setVisibility(View.GONE);
		}
	}

	/**
	 * Leaves the message text and button as they were; only the panel is hidden.
	 */
	public void showList() {
		messageShown = false;
		findViewById(ResourceIds.overlay_message_panel).setVisibility(View.GONE);
		findViewById(ResourceIds.overlay_list).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the panel with the loading string and hides the list, empty view and button.
	 */
	public void showLoading() {
		messageShown = false;
		final String loadingMsg = getResources().getString(ResourceIds2.overlay_loading_message);
		((TextView) findViewById(ResourceIds.overlay_message)).setTextValue(loadingMsg);
		findViewById(ResourceIds.overlay_empty_view).setVisibility(View.GONE);
		findViewById(ResourceIds.overlay_button).setVisibility(View.GONE);
		findViewById(ResourceIds.overlay_list).setVisibility(View.GONE);
		findViewById(ResourceIds.overlay_message_panel).setVisibility(View.VISIBLE);
	}

	public boolean isMessageShown() {
		return messageShown;
	}

	public ListView getList() {
		return (ListView)findViewById(ResourceIds.overlay_list);
	}

	/** The newer classes' name for getList. */
	public ListView getListView() {
		return getList();
	}

	/** Sets the message showEmptyState shows. */
	public void setDataNotAvailableMessage(String message) {
		this.emptyMessage = message;
	}

	/** Pulling the list down calls the listener; setting one makes the list refreshable. */
	public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		refreshLayout.setOnRefreshListener(listener);
		// A null listener turns pull-to-refresh off again.
		refreshLayout.setEnabled(listener != null);
	}

	public void setRefreshing(boolean refreshing) {
		refreshLayout.setRefreshing(refreshing);
	}

	public void setRefreshable(boolean refreshable) {
		refreshLayout.setEnabled(refreshable);
	}
}
