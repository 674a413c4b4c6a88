package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

/**
 * View holder for toggling rows in the loan list.
 */
final class ToggleViewHolder {
    ImageView leftIcon;
    /**
     * This is the view ToggleTextListener switches between loan name and number.
     */
    TextView primaryText;
    TextView secondaryText;
    TextView tertiaryText;
    ImageView rightIcon;
}
