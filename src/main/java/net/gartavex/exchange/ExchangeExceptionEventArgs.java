package net.gartavex.exchange;

import net.gartavex.exchange.core.Request;

/**
 * A request that could not be sent or answered, and the exception.
 */
public final class ExchangeExceptionEventArgs {
	private final Request _request;
	private final Exception _error;

	public ExchangeExceptionEventArgs(Request request, Exception error) {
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
