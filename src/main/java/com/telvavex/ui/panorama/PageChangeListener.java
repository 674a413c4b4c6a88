package com.telvavex.ui.panorama;

import android.support.v4.view.ViewPager.OnPageChangeListener;

/**
 * Bridges pager callbacks to Paginator. Only onPageSelected acts; the other two do nothing.
 */
final class PageChangeListener implements OnPageChangeListener {
    final Paginator paginator;

    PageChangeListener(Paginator paginator) {
        this.paginator = paginator;
    }

    @Override
    public final void onPageSelected(int index) {
        // Rebuilds all dots rather than swapping two.
        paginator.refreshIndicators();
    }

    @Override
    public final void onPageScrolled(int index, float offset, int offsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
