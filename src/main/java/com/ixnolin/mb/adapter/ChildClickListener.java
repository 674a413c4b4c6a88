/*
 * Toggles an account row's title between the account name and its number when the row icon is
 * clicked, looking the account up by the number in the icon's tag.
 */
package com.ixnolin.mb.adapter;

import app.payment.Account;
import app.payment.DepositRepository;

import android.view.View;

final class ChildClickListener implements View.OnClickListener {

	final GroupedListAdapter adapter;
	final ChildHolder holder;

	ChildClickListener(GroupedListAdapter adapter, ChildHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Account account = DepositRepository.getInstance().findDeposit(v.getTag().toString());
		// Without a name there is nothing to switch to, so the title stays as it is.
		if (account.getName().length() == 0) {
			return;
		}
		// Toggle the title between the account alias and its number
		if (holder.title.getPlainText().equals(account.getName())) {
			holder.title.setText(account.getNumber());
		} else {
			holder.title.setText(account.getName());
		}
	}
}
