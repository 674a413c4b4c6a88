/*
 * Toggles an IBAN row's title between the getName5() value and the number when its icon is
 * clicked, finding the entry by the number stored in the icon's tag.
 */
package com.ixnolin.mb.adapter;

import app.payment.Iban;
import app.payment.IbanRepository;

import android.view.View;

final class LinkedItemClickListener implements View.OnClickListener {

	final LinkedItemListAdapter adapter;
	final LinkedItemHolder holder;

	LinkedItemClickListener(LinkedItemListAdapter adapter, LinkedItemHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		Iban iban = IbanRepository.getInstance().findIban(v.getTag().toString());
		// An empty getName5() value leaves the title unchanged.
		if (iban.getName5().length() == 0) {
			return;
		}
		// Toggle the title between the alias and the number
		if (holder.title.getPlainText().equals(iban.getName5())) {
			holder.title.setText(iban.getNumber());
		} else {
			holder.title.setText(iban.getName5());
		}
	}
}
