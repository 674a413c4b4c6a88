/*
 * Footer bar view that inflates its own layout, forwards exit-button clicks to an optional
 * handler, exposes the embedded paginator, and drives a shared progress indicator. Progress is
 * reference-counted: each showProgress should be matched by one hideProgress, and the indicator
 * stays visible until the count falls back to zero.
 */
package com.ixnolin.mobilebank.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telvavex.ui.ProgressIndicatable;
import com.telvavex.ui.gadget.ProgressIndicator;
import com.telvavex.ui.panorama.Paginator;

public class Footer extends FrameLayout implements ProgressIndicatable
{
    private ProgressIndicator _ProgressBar;
    /**
     * Count of outstanding showProgress calls; it cannot drop below zero because hideProgress
     * ignores calls when it is already zero.
     */
    private int _TaskInProgress = 0;
    private FooterEventHandler _FooterEventHandler;

    public Footer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        View.inflate(context, R.layout.module_ui_footer, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.footer);
        typedArray.recycle();

        init();
    }

    private void init()
    {
        _ProgressBar = (ProgressIndicator) findViewById(R.id.footer_progressIndicator_exchange);
        ImageView msgImage = (ImageView) findViewById(R.id.footer_button_exitButton);
        msgImage.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks made before a handler is set are ignored.
                if (_FooterEventHandler != null)
                    _FooterEventHandler.onExitButton();
            }
        });
    }

    public Paginator getPaginator()
    {
        return (Paginator) findViewById(R.id.footer_gadget_paginator);
    }

    /**
     * Example: two showProgress calls raise the count to 2; one hideProgress leaves 1 and the
     * indicator visible, and the second brings it to 0 and hides it.
     */
    public void showProgress()
    {
        _ProgressBar.show();
        _TaskInProgress++;
    }

    public void hideProgress()
    {
        if (_TaskInProgress != 0)
        {
            _TaskInProgress--;
            if (_TaskInProgress == 0)
                _ProgressBar.hide();
        }
    }

    public boolean isAnyTaskInProgress()
    {
        return _TaskInProgress != 0;
    }

    public void setFooterEventHandler(FooterEventHandler value)
    {
        _FooterEventHandler = value;
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the rest of the footer does not shift.
     */
    public void hideExitButton()
    {
        findViewById(R.id.footer_button_exitButton).setVisibility(INVISIBLE);
    }
}
