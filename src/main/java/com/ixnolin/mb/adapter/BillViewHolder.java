/*
 * Holds the title and amount text views of one loan plan row.
 */
package com.ixnolin.mb.adapter;

import com.telvavex.android.widget.TextView;

final class BillViewHolder {

	TextView titleText;

	TextView amountText;
}
