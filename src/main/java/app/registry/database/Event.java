/*
 * Base of observer events, holding a tag, a kind that starts as Update, and a payload set after
 * construction.
 */
package app.registry.database;

abstract public class Event {
	public final void setPayload(final Object payload) {
		this.payload = payload;
	}

	protected String tag;

	public final String getTag() {
		return tag;
	}

	protected EventKind kind = EventKind.Update;

	private Object payload;
	
	public final Object getPayload() {
		return payload;
	}
}
