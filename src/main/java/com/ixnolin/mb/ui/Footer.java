/*
 * Footer view that counts overlapping loading requests and shows a spinner while any is pending.
 * onSubmit, showLoading and startLoading each add one and start the spinner. onCancel,
 * hideLoading, hideProgress and stopLoading each remove one, and the spinner stops only when the
 * count reaches zero. refresh redraws the spinner from the count. Clicks on the action image go
 * through FooterClickListener to whatever FooterListener was set.
 */
package com.ixnolin.mb.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvavex.ui.Actionable;
import com.telvavex.ui.gadget.ProgressIndicator;
import com.telvavex.ui.panorama.Paginator;

public class Footer extends FrameLayout implements Actionable {

    private ProgressIndicator progress;
    /**
     * Number of unfinished loads; for example, two starts then one stop leave 1, so the spinner
     * keeps running.
     */
    private int loadingCount = 0;
    FooterListener listener;

    public Footer(final Context ctx, final AttributeSet attrs) {
        super(ctx, attrs);
        inflate(ctx, LayoutIds.footer, this);
        // The styled attributes are obtained and recycled at once, and no value is read from them.
        final TypedArray styles = ctx.obtainStyledAttributes(attrs, StyleableAttrs.footer);
        styles.recycle();
        progress = (ProgressIndicator) findViewById(ResourceIds.progress);
        final ImageView action = (ImageView) findViewById(ResourceIds.action);
        action.setOnClickListener(new FooterClickListener(this));
    }

    @Override
    public final void onSubmit() {
        progress.startSpinner();
        loadingCount++;
    }

    public final void setListener(final FooterListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel() {
        // The zero check stops extra stop calls from driving the count negative.
        if (loadingCount != 0) {
            loadingCount--;
            if (loadingCount == 0) {
                progress.stopSpinner();
            }
        }
    }

    @Override
    public final boolean isValid() {
        // True while at least one load is pending.
        return (loadingCount != 0);
    }

    public final Paginator getPaginator() {
        return (Paginator) this.findViewById(ResourceIds.paginator);
    }

    public final void hideActionButton() {
        findViewById(ResourceIds.action).setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showLoading() {
        onSubmit();
    }

    @Override
    public final void startLoading() {
        onSubmit();
    }

    @Override
    public final void hideLoading() {
        onCancel();
    }

    @Override
    public final void hideProgress() {
        onCancel();
    }

    @Override
    public final void stopLoading() {
        onCancel();
    }

    /**
     * Forgets every pending submission; refresh then stops the spinner.
     */
    @Override
    public final void reset() {
        loadingCount = 0;
        refresh();
    }

    @Override
    public final void refresh() {
        if (loadingCount == 0) {
            progress.stopSpinner();
        } else {
            progress.startSpinner();
        }
    }

    public final void disable() {
        findViewById(ResourceIds.action).setEnabled(false);
    }

    public final void enable() {
        findViewById(ResourceIds.action).setEnabled(true);
    }
}
