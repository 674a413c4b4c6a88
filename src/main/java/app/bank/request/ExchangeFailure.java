/*
 * Failure report that ExchangeTask passes to ExchangeClient.onFailure, holding the request and the
 * exception caught while sending it.
 */
package app.bank.request;

import app.session.message.RequestMessage;

public final class ExchangeFailure {

	private RequestMessage request;
	private Exception error;

	public ExchangeFailure(RequestMessage request, Exception error) {
		this.request = request;
		this.error = error;
	}

	public final RequestMessage getRequest() {
		return request;
	}

	public final Exception getError() {
		return error;
	}

}
