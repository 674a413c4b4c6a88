/*
 * Receives exactly one outcome per completed, uncancelled ExchangeClient request.
 */
package app.bank.request;

public interface ExchangeListener {

	public void onSuccess(ExchangeSuccess exchangeSuccess);

	public void onFailure(ExchangeFailure exchangeFailure);

}
