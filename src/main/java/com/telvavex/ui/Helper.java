package com.telvavex.ui;

import android.widget.TableLayout;

/**
 * The newer classes' name for LayoutMirror.
 */
public final class Helper {

	public static void applyRightToLeft(FlowDirection direction, TableLayout table) {
		LayoutMirror.mirror(direction.toTextDirection(), table);
	}
}
