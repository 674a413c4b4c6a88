package com.ixnolin.mb.ui;

import android.content.Context;
import android.widget.RelativeLayout;
import app.registry.database.Event;

public abstract class BaseRelativeLayout extends RelativeLayout {
	/**
	 * Starts at 0 and nothing here changes it. Only subclasses can change it, and getState, being
	 * final, always returns it unchanged.
	 */
	protected int state = 0;

	public BaseRelativeLayout(Context context, int widgetLayout) {
		super(context);
		// the shared frame is inflated first; the given layout goes into its content container
		inflate(context, LayoutIds.widgetFrame, this);
		inflate(context, widgetLayout,
				(RelativeLayout) findViewById(ResourceIds.widgetContent));
	}

	// does nothing by default; subclasses override it
	public void bind(Event event) {
	}

	public final int getState() {
		return state;
	}
}
