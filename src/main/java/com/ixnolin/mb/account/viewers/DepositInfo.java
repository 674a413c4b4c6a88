/*
 * Paged view of one account, found in DepositRepository by the "KeyNameCornId" extra. It adds
 * details, statement, optional outgoing cheques, incoming cheques and periodics pages, then sets
 * up the pager and observes the account. Observer events are sent by their tag string to the page
 * that owns that data, after the footer's progress is hidden and the footer refreshed. A static
 * shared state replays a deferred activity result in onResume. Request code 1 with RESULT_OK
 * reloads the periodics list.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

public final class DepositInfo extends com.ixnolin.mb.ui.PanoActivity implements Observer
{
	/**
	 * Created on first access and kept in a static field, so another screen can leave a result
	 * here for the next onResume.
	 */
	private static com.ixnolin.mb.ActivityResultState sharedState;

    public static com.ixnolin.mb.ActivityResultState getSharedState()
    {
        if (sharedState == null)
        {
        	sharedState = new com.ixnolin.mb.ActivityResultState();
        }

        return sharedState;
    }

	app.payment.Account deposit;

	private com.ixnolin.mb.account.viewers.DepositStatementView statementView;
	private com.ixnolin.mb.account.viewers.DepositDetailsView balanceView;

	private com.ixnolin.mb.account.viewers.IncomingChequesView chequesIncomingView;
	private com.ixnolin.mb.account.viewers.OutgoingChequesView chequesOutgoingView;
	private com.ixnolin.mb.account.viewers.PeriodicsView periodicsView;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode)
		{
			case 1:
				if (resultCode == RESULT_OK)
				{
					periodicsView.showPeriodicsList();
				}
				break;
			default:
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null)
		{		
			Bundle extras = getIntent().getExtras();

			if (extras.containsKey("KeyNameCornId"))
			{
				deposit = (app.payment.Account) app.payment.DepositRepository.getInstance().findById(extras.getInt("KeyNameCornId"));
			}
			
			balanceView = new DepositDetailsView(this, this);
			pages.add(balanceView);

			statementView = new DepositStatementView(this, this);
			pages.add(statementView);

			// The outgoing cheques page exists only for accounts that allow cheques as withdrawal,
			// so chequesOutgoingView can stay null. The pages appear in the order they are added.
			if (this.deposit.isChequeAsWithdrawal())
			{
				chequesOutgoingView = new OutgoingChequesView(this, this);
				pages.add(chequesOutgoingView);
			}

			chequesIncomingView = new IncomingChequesView(this, this);
			pages.add(chequesIncomingView);
			
			periodicsView = new PeriodicsView(this, this);
			pages.add(periodicsView);

			// The pager is set up only after every page is added, and the page listener is
			// attached after that.
			super.setupPager();
			this.getPager().addPageListener(new DepositInfoPageListener(this));

			// Observing starts last, once every page that update() binds to exists.
			this.deposit.addObserver(this);
		}
		else
		{
			finish();
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Needed for the no-extras path, where deposit is never set.
		if (deposit != null)
		{
			deposit.deleteObserver(this);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		if (getSharedState().getActive())
		{
			// Replays the stored request code, result code and intent through onActivityResult, as
			// if the result had arrived directly, then clears the flag so the replay runs once.
			onActivityResult(getSharedState().getRequestCode(), getSharedState().getResultCode(), getSharedState().getIntent());
			getSharedState().setActive(false);
		}
	}

	@Override
	public final void update(Observable observable, Object event)
	{
		// Null events are ignored; every other event is cast to Event.
		if (event != null)
		{
			getFooterView().hideProgress();
			getFooterView().refresh();

			app.registry.database.Event dataEvent = (app.registry.database.Event) event;
			// Balance and IBAN both go to the details page, Statement and StatementFiltered to the
			// statement page, and PeriodicsSelect and PeriodicsDelete to the periodics page.
			// Unknown tags are dropped after the footer refresh.
			if (dataEvent.getTag().equals("Balance"))
			{
				balanceView.bind(dataEvent);
			}
			else if (dataEvent.getTag().equals("IBAN"))
			{
				balanceView.bind(dataEvent);
			}
			else if (dataEvent.getTag().equals("Statement"))
			{
				statementView.bind(dataEvent);
			}
			else if(dataEvent.getTag().equals("StatementFiltered"))
			{
				statementView.bind(dataEvent);
			}
			else if (dataEvent.getTag().equals("ChequesIncoming"))
			{
				chequesIncomingView.bind(dataEvent);
			}
			else if (dataEvent.getTag().equals("ChequesOutgoing"))
			{
				// This branch relies on chequesOutgoingView, which exists only for accounts with
				// cheques as withdrawal.
				chequesOutgoingView.bind(dataEvent);
			}
			else if (dataEvent.getTag().equals("PeriodicsSelect"))
			{
				periodicsView.bind(dataEvent);
			}
			else if (dataEvent.getTag().equals("PeriodicsDelete"))
			{
				periodicsView.bind(dataEvent);
			}
		}
	}
}
