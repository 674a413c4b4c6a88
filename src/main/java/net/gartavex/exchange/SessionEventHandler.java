/*
 * Receives the outcome of opening a session, and later its expiry.
 */
package net.gartavex.exchange;

public interface SessionEventHandler {
	public void onSessionOpenSuccess(SessionOpenSuccessEventArgs e);
	public void onSessionOpenFailure(SessionOpenFailureEventArgs e);
	public void onSessionExpired();	
}
