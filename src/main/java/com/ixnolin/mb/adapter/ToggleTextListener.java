package com.ixnolin.mb.adapter;

import app.payment.Loan;
import app.payment.LoanCache;

import android.view.View;

/**
 * Toggles a row's primary text between the loan name and number on click.
 */
final class ToggleTextListener implements View.OnClickListener {

	final ToggleViewHolder holder;

	ToggleTextListener(StatusListAdapter adapter, ToggleViewHolder holder) {
		this.holder = holder;
	}

	public final void onClick(View v) {
		// The row tag must hold the loan key. A loan with an empty name never toggles.
		Loan l = LoanCache.getInstance().findLoan(v.getTag().toString());
		if (l.getName().length() != 0) {
			// If the name is showing, the number replaces it; any other text switches back to the
			// name.
			if (holder.primaryText.getPlainText().equals(l.getName())) {
				holder.primaryText.setText(l.getNumber());
			} else {
				holder.primaryText.setText(l.getName());
			}
		}
	}
}
