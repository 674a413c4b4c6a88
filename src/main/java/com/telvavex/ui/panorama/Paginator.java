/*
 * Shows a row of page dots for a ViewPager and stays hidden until a pager with more than one page
 * is attached. setPager sets the visibility and, for two or more pages, draws the dots and
 * registers a PageChangeListener, which calls refreshIndicators whenever a page is selected.
 * refreshIndicators rebuilds every dot from the adapter count and highlights the one whose index
 * equals the current item.
 */
package com.telvavex.ui.panorama;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.DrawableIds;
import com.telvavex.LayoutIds2;
import com.telvavex.ResourceIds;
import com.telvavex.android.widget.view.ViewPager;

public final class Paginator extends FrameLayout {
    private ViewPager pager;

    public Paginator(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, LayoutIds2.paginator, this);
        // Starts hidden so that a paginator with no pager, or with a single page, takes no space.
        setVisibility(View.GONE);
    }

    final void refreshIndicators() {
        int i;
        int size;
        ViewGroup paginator;
        LinearLayout.LayoutParams layout;
        ImageView dot;

        paginator = ((ViewGroup)findViewById(ResourceIds.paginatorDots));
        // The dots are rebuilt rather than updated, so a change in page count shows up on the next
        // page selection.
        paginator.removeAllViews();

        size = pager.getAdapter().getCount();
        for (i = 0; i < size; i++) {
            dot = new ImageView(getContext());
            layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layout.setMargins(2, 3, 2, 0);
            dot.setLayoutParams(layout);
            dot.setBackgroundDrawable(getResources().getDrawable(DrawableIds.pageDot));
            // The second loop compares this index tag with the current page.
            dot.setTag(i);
            paginator.addView(dot);
        }

        // Highlight the dot of the current page
        for (i = 0; i < paginator.getChildCount(); i++) {
            if (((Integer)paginator.getChildAt(i).getTag()).intValue() == pager.getCurrentItem()) {
                dot = (ImageView)paginator.getChildAt(i);
                dot.setBackgroundDrawable(getResources().getDrawable(DrawableIds.pageDotSelected));
            }
        }
    }

    public final void setPager(ViewPager pager) {
        if (pager != null) {
            this.pager = pager;
            // A null pager is ignored and the previous state stays. Each call with two or more
            // pages registers one more listener.
            if (this.pager.getAdapter().getCount() <= 1) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                refreshIndicators();
                this.pager.addPageListener(new PageChangeListener(this));
            }
        }
    }
}
