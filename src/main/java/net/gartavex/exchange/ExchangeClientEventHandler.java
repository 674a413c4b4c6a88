package net.gartavex.exchange;

/**
 * Gets the end of each request an ExchangeClient sends.
 */
public interface ExchangeClientEventHandler {
	void onExchangeCompleted(Object sender, ExchangeCompletedEventArgs e);

	void onExchangeException(Object sender, ExchangeExceptionEventArgs e);
}
