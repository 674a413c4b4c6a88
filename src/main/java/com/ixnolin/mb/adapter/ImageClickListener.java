package com.ixnolin.mb.adapter;

import app.payment.Account3;
import app.payment.CardRepository;

import android.view.View;

/**
 * Toggles a card row's title between the cardholder name and the card number when its icon is clicked.
 */
final class ImageClickListener implements View.OnClickListener {

	final ImageRowViewHolder holder;

	ImageClickListener(ImageListAdapter adapter, ImageRowViewHolder holder) {
		this.holder = holder;
	}

	public final void onClick(View v) {
		// The tag must hold the card number. Cards with an empty name always keep showing the
		// number.
		Account3 card = CardRepository.getInstance().findCard(v.getTag().toString());
		if (card.getName().length() != 0) {
			if (holder.titleText.getPlainText().equals(card.getName())) {
				holder.titleText.setText(card.getNumber());
			} else {
				holder.titleText.setText(card.getName());
			}
		}
	}
}
