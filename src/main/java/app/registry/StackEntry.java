/*
 * Pairs a name with a value for ValueStack; only the value is readable.
 */
package app.registry;

public final class StackEntry {
	private String name;
	private Object value;

	public StackEntry(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public final Object getValue() {
		return value;
	}
}
