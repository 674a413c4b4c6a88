/*
 * Pairs a failed request with the exception that caused it; only the exception is exposed.
 */
package app.bank.request;

import app.session.message.RequestMessage;

public final class ExchangeError {

	private RequestMessage request;
	private Exception exception;

	public ExchangeError(RequestMessage request, Exception exception) {
		this.request = request;
		this.exception = exception;
	}

	public final Exception getException() {
		return exception;
	}

}
