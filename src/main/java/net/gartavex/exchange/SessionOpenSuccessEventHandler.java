/*
 * Callback form passing a sender with session open success details.
 */
package net.gartavex.exchange;

public interface SessionOpenSuccessEventHandler {	
	void onSessionOpenSuccess(Object sender,
			SessionOpenSuccessEventArgs e);
}
