/*
 * Holds a display name, a value and a selection flag that starts false.
 */
package app.registry;

import java.util.ArrayList;

public final class NamedOption {

	private String name;

	private String value;

	private boolean selected;


	public NamedOption() {
	}

	public NamedOption(String name, String value) {
		this.name = name;
		this.value = value;
	}

	// Builds options from a flat array of alternating name/value entries.
	public static ArrayList fromPairs(CharSequence[] source)	{
		ArrayList result = new ArrayList();
	
		// Steps by two, so source length must be even; an odd length throws at source[i + 1].
		// Example: {"a","1","b","2"} gives options a=1 and b=2.
		for (int i = 0; i < source.length; i = i + 2)
		{
			NamedOption target = new NamedOption(source[i].toString(), source[i + 1].toString());
			result.add(target);
		}

		return result;
	}

	public final String getName() {
		return name;
	}

	public final void setSelected(final boolean selected) {
		this.selected = selected;
	}

	public final String getValue() {
		return value;
	}

	public final boolean isSelected() {
		return selected;
	}
}
