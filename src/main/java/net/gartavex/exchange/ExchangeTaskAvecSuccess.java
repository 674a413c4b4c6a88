/*
 * Immutable pair handed to ExchangeSubscriber.exchangedAvecSuccess; both fields are set once in
 * the constructor and only read after that.
 */
package net.gartavex.exchange;

import net.gartavex.exchange.core.Request;
import net.gartavex.exchange.core.Respond;

/**
 * A request and the reply read for it.
 */
public final class ExchangeTaskAvecSuccess {
	private final Request _request;
	private final Respond _respond;

	public ExchangeTaskAvecSuccess(Request request, Respond respond) {
		_request = request;
		_respond = respond;
	}

	public Request getRequest() {
		return _request;
	}

	public Respond getRespond() {
		return _respond;
	}
}
