/*
 * Event that carries a failure to observers; RecordList sends one when an insert, delete or update
 * fails.
 */
package app.registry.database;

public final class ExceptionEvent extends Event {

	private Exception exception;

	public ExceptionEvent(final Exception exception, final String tag) {
		super();
		this.exception = exception;
		this.tag = tag;
	}

	public ExceptionEvent(final Exception exception) {
		super();
		this.exception = exception;
	}

	public final Exception getException() {
		return exception;
	}
}
