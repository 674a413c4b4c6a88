package net.gartavex.data;

/**
 * Base of the notifications a repository or entity hands its observers. The property name tells
 * which part changed and stays null unless given; the tag carries any extra object.
 */
public abstract class ChangeNotifyEventArgs {
	private final String _propertyName;
	private Object _tag;

	protected ChangeNotifyEventArgs(String propertyName) {
		_propertyName = propertyName;
	}

	public String getPropertyName() {
		return _propertyName;
	}

	public Object getTag() {
		return _tag;
	}

	public void setTag(Object tag) {
		_tag = tag;
	}
}
