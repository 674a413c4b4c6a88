/*
 * Handles the card list toolbar: the add button starts CardAdd through the session with request
 * code 2, and the reload button starts a repository reload. Other ids are ignored.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;

import app.payment.CardRepository;

import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.viewers.CardAdd;

final class CardListButtonListener implements View.OnClickListener {

	final CardListView owner;

	CardListButtonListener(CardListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View button) {
		int self = button.getId();
		if (self == ViewIds.cC) {
			Intent request = new Intent(this.owner.square, CardAdd.class);
			Square.getSession().launch(this.owner.square, 2, request);
		} else if (self == ViewIds.cJ) {
			// Stays disabled until CardListView.bind re-enables it when the next repository event
			// arrives.
			this.owner.reloadButton.setEnabled(false);
			this.owner.square.getProgress().show();
			this.owner.overlay.showEmptyState();
			CardRepository.getInstance().reload();
		}
	}
}
