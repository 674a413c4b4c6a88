/*
 * Callback contract receiving either an ExchangeResult or an ExchangeError for a request.
 */
package app.bank.request;

public interface ExchangeCallback {
	
	void onResult(ExchangeResult result);
	void onError(ExchangeError error);
	
}
