package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

/**
 * View holder for rows in statements list.
 */
final class AccountViewHolder {
    ImageView iconView;
    TextView titleText;
    TextView subtitleText;
    /**
     * Receives the styled withdrawable balance, not the change amount.
     */
    TextView amountText;
}
