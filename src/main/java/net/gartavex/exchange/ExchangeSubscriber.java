package net.gartavex.exchange;

/**
 * Gets the outcome of one queued exchange.
 */
public interface ExchangeSubscriber {
	boolean isStillWillingToExchange();

	void exchangedAvecSuccess(ExchangeTaskAvecSuccess e);

	void exchangedAvecFailure(ExchangeTaskAvecFailure e);
}
