/*
 * Success report that ExchangeTask passes to ExchangeClient.onSuccess, carrying the request sent
 * and the trimmed ResponseMessage built from the HTTP response body.
 */
package app.bank.request;

import app.session.message.RequestMessage;
import app.session.message.ResponseMessage;

public final class ExchangeSuccess {

	private RequestMessage request;
	private ResponseMessage response;

	public ExchangeSuccess(RequestMessage request, ResponseMessage response) {
		this.request = request;
		this.response = response;
	}

	public final RequestMessage getRequest() {
		return request;
	}

	public final ResponseMessage getResponse() {
		return response;
	}

}
