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
		boolean loadDeposits = DepositRepository.getInstance().getLoadCount() == 0 || DepositRepository.getInstance().size() == 0;
		boolean loadCards = CardRepository.getInstance().getLoadCount() == 0 || CardRepository.getInstance().size() == 0;
		boolean loadLoans = LoanCache.getInstance().getLoadCount() == 0 || LoanCache.getInstance().size() == 0;
		boolean loadServices = PaymentServiceCache.getInstance().getLoadCount() == 0 || PaymentServiceCache.getInstance().size() == 0;
		// The count goes up for every load before any observer is added or any load starts, so it
		// already includes all of them when an observer hears back.
		if (loadDeposits) waiting.loader.increment();
		if (loadCards) waiting.loader.increment();
		if (loadLoans) waiting.loader.increment();
		if (loadServices) waiting.loader.increment();
		if (loadDeposits)
		{
			DepositRepository.getInstance().addObserver(waiting);
			DepositRepository.getInstance().reload();
		}
		if (loadCards)
		{
			CardRepository.getInstance().addObserver(waiting);
			CardRepository.getInstance().reload();
		}
		if (loadLoans)
		{
			LoanCache.getInstance().addObserver(waiting);
			LoanCache.getInstance().fetchLoans();
		}
		if (loadServices)
		{
			PaymentServiceCache.getInstance().addObserver(waiting);
			PaymentServiceCache.getInstance().fetchServices();
		}
		// If every repository had loaded before, nothing was started here, so continue at once.
		if (!loadDeposits && !loadCards && !loadLoans && !loadServices && waiting.loader.isIdle())
		{
			waiting.proceedOrFail();
		}
	}
}
