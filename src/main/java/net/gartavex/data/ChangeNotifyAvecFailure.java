package net.gartavex.data;

/**
 * Reports a failed operation to observers, with the exception that ended it.
 */
public class ChangeNotifyAvecFailure extends ChangeNotifyEventArgs {
	private final Exception _exception;

	public ChangeNotifyAvecFailure(Exception exception, String propertyName) {
		super(propertyName);
		_exception = exception;
	}

	public ChangeNotifyAvecFailure(Exception exception) {
		this(exception, null);
	}

	public Exception getException() {
		return _exception;
	}
}
