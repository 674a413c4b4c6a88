/*
 * Caches the clickable icon and three text views of one card row.
 */
package com.ixnolin.mb.adapter;

import android.widget.ImageView;

import com.telvavex.android.widget.TextView;

final class ImageRowViewHolder {

	ImageView iconButton;

	TextView titleText;

	TextView subtitleText;

	TextView valueText;
}
