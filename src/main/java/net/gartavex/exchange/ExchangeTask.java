/*
 * Pairs an ExchangeSubscriber with the Request it submitted. Both values are set once by the
 * constructor through private setters, and after that they can only be read.
 */
package net.gartavex.exchange;

import net.gartavex.exchange.core.Request;

public final class ExchangeTask {

	public ExchangeTask(ExchangeSubscriber subscriber, Request request) {
		setSubscriber(subscriber);
		setRequest(request);
	}
	
	private ExchangeSubscriber _subscriber; 
	public ExchangeSubscriber getSubscriber() {
		return _subscriber;
	}
	private void setSubscriber(ExchangeSubscriber value) {
		this._subscriber = value;
	}

	
	private Request _Requst; 
	public Request getRequest() {
		return _Requst;
	}
	private void setRequest(Request value) {
		this._Requst = value;
	}
}
