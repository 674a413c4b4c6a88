/*
 * Holds a request together with the ExchangeCallback meant to receive its result or error, exposed
 * through read-only getters.
 */
package app.bank.request;

import app.session.message.RequestMessage;

public final class PendingExchange {

	private ExchangeCallback listener;
	private RequestMessage request;

	public PendingExchange(ExchangeCallback listener, RequestMessage request) {
		this.listener = listener;
		this.request = request;
	}

	public final ExchangeCallback getListener() {
		return listener;
	}

	public final RequestMessage getRequest() {
		return request;
	}

}
