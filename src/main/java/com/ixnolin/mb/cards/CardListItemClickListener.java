/*
 * Opens a tapped card: a card not yet loaded first goes through a credential dialog whose confirm
 * goes to CardInfoClickListener; a loaded one opens CardInfo with its id as an extra.
 */
package com.ixnolin.mb.cards;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.payment.Account3;

import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.account.viewers.CardInfo;

final class CardListItemClickListener implements AdapterView.OnItemClickListener {

	final CardListView owner;
	final ListView listView;

	CardListItemClickListener(CardListView owner, final ListView listView) {
		this.owner = owner;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int id, long index) {
		// The int argument named id is the row position, used to fetch that row's item from the
		// list.
		Account3 item = (Account3) this.listView.getItemAtPosition(id);
		if (!item.isLoaded()) {
			CredentialDialog.show(this.owner.square, item)
					.setOnConfirmListener(new CardInfoClickListener(this));
		} else {
			Intent request = new Intent(this.owner.square, CardInfo.class);
			request.putExtra("KeyNameCornId", item.getId());
			this.owner.square.startActivity(request);
		}
	}

}
