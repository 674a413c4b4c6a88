/*
 * Callback form passing a sender with session open failure details.
 */
package net.gartavex.exchange;

public interface SessionOpenFailureEventHandler {

	void onSessionOpenFailure(Object sender,
			SessionOpenFailureEventArgs e);

}
