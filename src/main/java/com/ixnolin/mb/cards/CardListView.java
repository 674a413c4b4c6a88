/*
 * Card list screen backed by CardRepository. The constructor wires the toolbar buttons and either
 * lists the cached cards or, with auto exchange on, starts a reload. Repository events come back
 * through bind, which re-enables reload and rebuilds or refreshes the list. Item taps and long
 * presses go to listeners attached in loadCards.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.bank.request.ExchangeCallback;
import app.payment.CardRepository;
import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.ImageListAdapter;
import com.ixnolin.mb.ui.ActionScreen;

import java.util.ArrayList;

final class CardListView extends ActionScreen {

	final Square square;
	private ImageView addButton;
	ImageView reloadButton;
	private ImageView actionButton;
	ListViewOverlay overlay;
	private View.OnClickListener clickListener;
	ExchangeCallback listener;
	private ImageListAdapter adapter;

	public CardListView(Square engine, Context context) {
		super(context, LayoutIds.bf);
		this.clickListener = new CardListButtonListener(this);
		this.listener = new LoanRequestCallback(this);
		this.square = engine;
		super.state = ResourceIds.L;
		this.addButton = (ImageView) findViewById(ViewIds.cC);
		this.reloadButton = (ImageView) findViewById(ViewIds.cJ);
		this.actionButton = (ImageView) findViewById(ViewIds.cM);
		this.overlay = (ListViewOverlay) findViewById(ViewIds.da);
		this.addButton.setOnClickListener(this.clickListener);
		this.reloadButton.setOnClickListener(this.clickListener);
		this.actionButton.setOnClickListener(this.clickListener);
		// With no cards and auto exchange off, nothing is requested here; the user can still press
		// reload.
		if (CardRepository.getInstance().size() != 0) {
			loadCards();
		} else if (AppSettings.isAutoExchange()) {
			this.square.getProgress().show();
			this.overlay.showEmptyState();
			CardRepository.getInstance().reload();
		}
	}
	
	public void loadCards() {
		ArrayList cards = CardRepository.getInstance().getRecords();
		// An empty repository shows the loading state and leaves any earlier adapter in place.
		if (cards.size() == 0) {
			this.overlay.showLoading();
		} else {
			ListView list = this.overlay.getList();
			this.adapter = new ImageListAdapter(getContext(), cards);
			list.setAdapter(this.adapter);
			list.setOnItemClickListener(new CardListItemClickListener(this, list));
			list.setOnItemLongClickListener(new CardItemLongClickListener(this, list));
			this.overlay.showList();
		}
	}

	@Override
	public void bind(Event event) {
		this.reloadButton.setEnabled(true);
		// Errors pass showDefaultState whether the repository still holds any cards, and toast a
		// message resolved for this event.
		if (event instanceof ExceptionEvent) {
			this.overlay
					.showDefaultState(CardRepository.getInstance().size() == 0 ? false
							: true);
			String message = ErrorMessageResolver.resolveMessage(event, "common");
			ToastMessage.showMessage(getContext(), message);
		} else if (((ChangeEvent) event).getMode() == RefreshMode.CompleteReload) {
			loadCards();
		} else {
			// Partial changes only notify the adapter, building it first if the list was never
			// filled.
			if (this.adapter == null) {
				loadCards();
			}
			// loadCards leaves the adapter unset when there are no cards
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void refreshContent() {
		// Refreshes only when the list already has an adapter.
		if (this.overlay.getList()
				.getAdapter() != null) {
			((BaseAdapter) this.overlay.getList()
					.getAdapter()).notifyDataSetChanged();
		}
	}
}
