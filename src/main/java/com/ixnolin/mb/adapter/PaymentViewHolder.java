package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.hypers.HyperLine;

/**
 * View holder for child rows in grouped payment list.
 */
final class PaymentViewHolder {

	ImageView iconView;

	/**
	 * getChildView fills this with header items built per transfer type.
	 */
	HyperLine detailLine;

	TextView dateText;

	TextView amountText;
}
