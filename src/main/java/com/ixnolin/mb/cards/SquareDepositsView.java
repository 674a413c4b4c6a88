/*
 * Shows the user's deposits grouped in an expandable list inside an overlay, with three images
 * sharing one SquareDepositsClickListener. On construction it lists the deposits at once if the
 * repository has loaded before, starts a reload only when auto exchange is on, and otherwise
 * leaves the overlay as the layout sets it. refresh rebuilds the groups from Square and either
 * shows the empty message or installs a new adapter with click and long-click listeners. bind
 * handles repository events: an error collapses the overlay and shows a toast, while a change
 * event either refreshes fully or only redraws the adapter.
 */
package com.ixnolin.mb.cards;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.GroupedListAdapter;
import com.ixnolin.mb.ui.ActionScreen;

import app.payment.AccountGroup;
import app.payment.DepositRepository;
import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;

import java.util.List;

final class SquareDepositsView extends ActionScreen
{

	/**
	 * Null until the first refresh that finds records; bind and refreshContent check it before
	 * use.
	 */
	private GroupedListAdapter adapter;
	private ImageView cardImage;
	private ImageView refreshImage;
	private View.OnClickListener clickListener;
	ImageView addImage;
	List deposits;
	ExpandableListViewOverlay depositsOverlay;
	final Square square;

	public SquareDepositsView(Square square1, Context context)
	{
		super(context, LayoutIds.be);
		// The listener reads square only when clicked, by which time the constructor has set it.
		clickListener = new SquareDepositsClickListener(this);
		square = square1;
		state = ResourceIds.K;
		cardImage = (ImageView) findViewById(ViewIds.cC);
		addImage = (ImageView) findViewById(ViewIds.cJ);
		refreshImage = (ImageView) findViewById(ViewIds.cM);
		depositsOverlay = (ExpandableListViewOverlay) findViewById(ViewIds.da);
		cardImage.setOnClickListener(clickListener);
		addImage.setOnClickListener(clickListener);
		refreshImage.setOnClickListener(clickListener);
		// A nonzero load count means records are already held, so they are listed without a new
		// request.
		if (DepositRepository.getInstance().getLoadCount() != 0)
		{
			refresh();
		}
		else if (AppSettings.isAutoExchange())
		{
			// Same steps as a click on the reload image, except that addImage is not disabled.
			square.getFooterView().showLoading();
			depositsOverlay.expand();
			DepositRepository.getInstance().reload();
		}
	}

	public final void refresh()
	{
		// Rebuilt on every refresh; DepositChildClickListener indexes into it, so it has to stay
		// in step with the adapter made from it.
		deposits = AccountGroup.create(square);
		// Emptiness is judged by the repository's records, not by the groups just built.
		if (DepositRepository.getInstance().getRecords().size() == 0)
		{
			depositsOverlay.showEmptyMessage();
		}
		else
		{
			// A new adapter each time, and the child and long-click listeners on the list view are
			// replaced with it.
			adapter = new GroupedListAdapter(square, depositsOverlay.getListView(), deposits);
			depositsOverlay.getListView().setAdapter(adapter);
			depositsOverlay.getListView().setOnChildClickListener(new DepositChildClickListener(this));
			depositsOverlay.getListView().setOnItemLongClickListener(new ExpandableLongClickListener(this));
			depositsOverlay.showList();
		}
	}

    @Override
	public final void bind(Event event)
	{
		// addImage is enabled on every event, error or not, undoing the disable done when a reload
		// starts.
		boolean flag = true;
		addImage.setEnabled(flag);
		// Anything that is not an ExceptionEvent is treated as a ChangeEvent; the cast below
		// throws for any other type.
		if (event instanceof ExceptionEvent)
		{
			ExpandableListViewOverlay expandablelistviewoverlay = depositsOverlay;
			if (DepositRepository.getInstance().getLoadCount() == 0)
			{
				flag = false;
			}
			// collapse receives false when the load count is 0 and true otherwise; for example, a
			// failure of the very first reload passes false.
			expandablelistviewoverlay.collapse(flag);
			// The text for the toast is looked up for this event under the key common.
			String s = ErrorMessageResolver.findMessage(event, "common");
			ToastMessage.showMessage(getContext(), s);
		}
		else
		if (((ChangeEvent) event).getMode() == RefreshMode.CompleteReload)
		{
			// A complete reload rebuilds the groups and the adapter, since the records may have
			// changed entirely.
			refresh();
		}
		else
		{
			// Without an adapter from an earlier refresh, a full refresh lists the deposits.
			if (adapter == null)
			{
				refresh();
			}
			else
			{
				// deposits is not rebuilt here; the adapter redraws from the groups made at the
				// last refresh.
				adapter.notifyDataSetChanged();
			}
		}
	}

    @Override
	public final void refreshContent()
	{
		// The adapter exists only once deposits have been listed
		if (adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
}
