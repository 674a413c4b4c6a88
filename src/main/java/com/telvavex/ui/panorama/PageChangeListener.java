package com.telvavex.ui.panorama;

import android.support.v4.view.ac;

/**
 * Bridges pager callbacks to Paginator. Only a(int) acts; the other two do nothing.
 */
final class PageChangeListener implements ac {
    final Paginator paginator;

    PageChangeListener(Paginator paginator) {
        this.paginator = paginator;
    }

    @Override
    public final void a(int index) {
        // Rebuilds all dots rather than swapping two.
        paginator.refreshIndicators();
    }

    @Override
    public final void a(int index, float offset, int offsetPixels) {
    }

    @Override
    public final void b(int state) {
    }
}
