/*
 * Header bar that wires its home button to square navigation on click and to the info dialog on
 * long click, and its error button to help. The hosting context must implement NavigationHandler,
 * DialogHost and ErrorHost.
 */
package com.ixnolin.mb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class Header extends FrameLayout {

    public Header(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
        inflate(ctx, LayoutIds.header, this);

        final View image = findViewById(ResourceIds.homeButton);
        image.setOnClickListener(new HeaderHomeClickListener(this));
        image.setOnLongClickListener(new HeaderLongClickListener(this));

        final View errors = findViewById(ResourceIds.errorButton);
        errors.setOnClickListener(new HeaderActionClickListener(this));
    }

}
