package net.gartavex.exchange;

/**
 * Why a session could not be opened.
 */
public class SessionOpenFailureEventArgs {
	private final Exception _error;

	public SessionOpenFailureEventArgs(Exception error) {
		_error = error;
	}

	public Exception getError() {
		return _error;
	}
}
