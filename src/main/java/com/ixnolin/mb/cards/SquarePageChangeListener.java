/*
 * When the ViewPager selects a page, refreshes that page's content if the object in Square.pages
 * at that index is an ActionScreen; scroll callbacks do nothing.
 */
package com.ixnolin.mb.cards;

import com.ixnolin.mb.ui.ActionScreen;

final class SquarePageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{

	final Square square;

	SquarePageChangeListener(Square square1)
	{
		square = square1;
	}

    @Override
	public final void onPageScrollStateChanged(int i)
	{
	}

    @Override
	public final void onPageScrolled(int i, float f, int j)
	{
	}

    @Override
	public final void onPageSelected(int i)
	{
		// The selected position is used directly as an index, so Square.pages must be in the same
		// order as the pager's pages.
		if (!(square.pages.get(i) instanceof ActionScreen))
		{
			return;
		}
		else
		{
			((ActionScreen) square.pages.get(i)).refreshContent();
			return;
		}
	}
}
