package net.gartavex.exchange;

/**
 * Tells that a session was opened.
 */
public class SessionOpenSuccessEventArgs {
	public SessionOpenSuccessEventArgs() {
	}
}
