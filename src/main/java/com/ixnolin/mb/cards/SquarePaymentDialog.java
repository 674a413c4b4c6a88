/*
 * Inflates the Square payment layout and attaches one SquarePaymentClickListener to three views;
 * the listener maps their ids to activities, so an id added here needs a matching branch there.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.view.View;

import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class SquarePaymentDialog extends BaseRelativeLayout
{

	private View.OnClickListener clickListener;
	final Square square;

	public SquarePaymentDialog(Square square1, Context context)
	{
		super(context, LayoutIds.bi);
		// The listener reads square only when clicked, by which time the constructor has set it.
		clickListener = new SquarePaymentClickListener(this);
		square = square1;
		state = ResourceIds.O;
		findViewById(ViewIds.br).setOnClickListener(clickListener);
		findViewById(ViewIds.by).setOnClickListener(clickListener);
		findViewById(ViewIds.aV).setOnClickListener(clickListener);
	}
}
