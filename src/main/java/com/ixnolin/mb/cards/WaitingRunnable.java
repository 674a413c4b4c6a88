package com.ixnolin.mb.cards;

import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.payment.LoanCache;
import app.payment.PaymentServiceCache;

/**
 * Starts loading each repository that has never loaded, counting one pending load for each one
 * started.
 */
final class WaitingRunnable implements Runnable
{

	final Waiting waiting;

	WaitingRunnable(Waiting waiting1)
	{
		waiting = waiting1;
	}

    @Override
	public final void run()
	{
		// A list emptied by a change of user (App.clearAllRepositories) is loaded again as well.
		if (DepositRepository.getInstance().getLoadCount() == 0 || DepositRepository.getInstance().size() == 0)
		{
			// The count goes up before the observer is added and the load starts, so it already
			// includes this load when the observer hears back.
			waiting.loader.increment();
			DepositRepository.getInstance().addObserver(waiting);
			DepositRepository.getInstance().reload();
		}
		if (CardRepository.getInstance().getLoadCount() == 0 || CardRepository.getInstance().size() == 0)
		{
			waiting.loader.increment();
			CardRepository.getInstance().addObserver(waiting);
			CardRepository.getInstance().reload();
		}
		if (LoanCache.getInstance().getLoadCount() == 0 || LoanCache.getInstance().size() == 0)
		{
			waiting.loader.increment();
			LoanCache.getInstance().addObserver(waiting);
			LoanCache.getInstance().fetchLoans();
		}
		if (PaymentServiceCache.getInstance().getLoadCount() == 0 || PaymentServiceCache.getInstance().size() == 0)
		{
			waiting.loader.increment();
			PaymentServiceCache.getInstance().addObserver(waiting);
			PaymentServiceCache.getInstance().fetchServices();
		}
		// If every repository had loaded before, nothing was started here, so continue at once.
		if (waiting.loader.isIdle())
		{
			waiting.proceedOrFail();
		}
	}
}
