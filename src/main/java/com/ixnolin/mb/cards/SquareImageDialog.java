/*
 * Inflates a layout for the Square screen, sets its state resource and gives its one image a
 * SquareImageClickListener, which opens Settings.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class SquareImageDialog extends BaseRelativeLayout
{

	private View.OnClickListener clickListener;
	private ImageView imageView;
	final Square square;

	public SquareImageDialog(Square square1, Context context)
	{
		super(context, LayoutIds.bd);
		// The listener reads square only when clicked, by which time the constructor has set it.
		clickListener = new SquareImageClickListener(this);
		square = square1;
		state = ResourceIds.J;
		imageView = (ImageView) findViewById(ViewIds.cL);
		imageView.setOnClickListener(clickListener);
	}
}
