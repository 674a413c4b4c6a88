/*
 * Pairs a request with the response it produced; only the response is readable, the counterpart of
 * ExchangeError for ExchangeCallback.
 */
package app.bank.request;

import app.session.message.RequestMessage;
import app.session.message.ResponseMessage;

public final class ExchangeResult {

	private RequestMessage request;
	private ResponseMessage response;

	public ExchangeResult(RequestMessage request, ResponseMessage response) {
		this.request = request;
		this.response = response;
	}

	public final ResponseMessage getResponse() {
		return response;
	}

}
