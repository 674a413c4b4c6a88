/*
 * Caches the type, period and description text views of one periodic row.
 */
package com.ixnolin.mb.adapter;

import android.widget.TextView;

final class ChequeViewHolder {

	TextView typeText;

	TextView statusText;

	TextView descriptionText;
}
