/*
 * When the direction is right-to-left, reverses the order of the cells in each row of a table; any
 * other direction leaves the table unchanged.
 */
package com.telvavex.ui;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

public final class LayoutMirror {

	public static void mirror(TextDirection direction, TableLayout table) {
		if (direction == TextDirection.RightToLeft) {
			for (int i = 0; i < table.getChildCount(); i++) {
				// Every child of the table must be a TableRow, or this cast fails.
				TableRow row = (TableRow) table.getChildAt(i);
				ArrayList<View> views = new ArrayList<View>();
				for (int x = 0; x < row.getChildCount(); x++) {
					views.add(row.getChildAt(x));
				}
				// Children are copied first because removeAllViews empties the row; cells A,B,C
				// are re-added as C,B,A.
				row.removeAllViews();
				for (int x = views.size() - 1; x >= 0; x--) {
					row.addView(views.get(x));
				}
			}
		}

	}

}
