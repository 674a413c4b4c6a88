/*
 * Opens the Settings activity from Square when the view with id cL in SquareImageDialog is
 * clicked; clicks with any other id are ignored.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.Settings;

final class SquareImageClickListener implements android.view.View.OnClickListener
{

	final SquareImageDialog dialog;

	SquareImageClickListener(SquareImageDialog squareimagedialog)
	{
		dialog = squareimagedialog;
	}

    @Override
	public final void onClick(View view)
	{
		int id = view.getId();
		if (id == ViewIds.cL)
		{
			dialog.square.startActivity(new Intent(dialog.square, Settings.class));
		}
	}
}
