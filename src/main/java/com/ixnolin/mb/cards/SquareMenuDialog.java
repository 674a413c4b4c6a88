/*
 * Inflates the Square menu layout and attaches one shared SquareMenuClickListener to four views;
 * the listener maps each view id to an activity. A view added to the layout needs both a
 * setOnClickListener call here and a branch in that listener before a click does anything.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.view.View;

import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class SquareMenuDialog extends BaseRelativeLayout
{

	private View.OnClickListener clickListener;
	final Square square;

	public SquareMenuDialog(Square square1, Context context)
	{
		super(context, LayoutIds.bh);
		clickListener = new SquareMenuClickListener(this);
		square = square1;
		state = ResourceIds.N;
		findViewById(ViewIds.bA).setOnClickListener(clickListener);
		findViewById(ViewIds.bj).setOnClickListener(clickListener);
		findViewById(ViewIds.bi).setOnClickListener(clickListener);
		findViewById(ViewIds.bx).setOnClickListener(clickListener);
	}
}
