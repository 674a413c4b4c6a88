/*
 * Wraps a request payload string and returns it unchanged from serialize().
 */
package net.gartavex.exchange.core;

public class Request {
	private String _Data = "";
	
	public Request(String data) {
		_Data = data;
	}
	
	public String serialize() {
		return _Data;
	}
}
