package net.gartavex.exchange;

import net.gartavex.exchange.core.Request;

/**
 * A request and why it failed: a transport error or the error code of the reply.
 */
public final class ExchangeTaskAvecFailure {
	private final Request _request;
	private final Exception _error;

	public ExchangeTaskAvecFailure(Request request, Exception error) {
		_request = request;
		_error = error;
	}

	public Request getRequest() {
		return _request;
	}

	public Exception getError() {
		return _error;
	}
}
