package com.ixnolin.mb;

import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.ui.TextDirection;
import com.telvavex.ResourceIds2;

/**
 * Lays a form's rows out right to left when the app's text_direction resource says so.
 */
public final class LayoutHelper {

	public static void applyDirection(LinearLayout layout) {
		if (layout != null && TextDirection.valueOf(layout.getResources().getString(ResourceIds2.text_direction)) == TextDirection.RightToLeft) {
			layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
	}
}
