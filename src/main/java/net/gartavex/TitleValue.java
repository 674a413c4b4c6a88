/*
 * Holds a display title, a string value and a selection flag; transform builds a list of them from
 * a flat array read in pairs, title first and then value.
 */
package net.gartavex;

import java.util.ArrayList;

public final class TitleValue {
	private String _title;
	private String _value;
	private boolean _selected;

    @SuppressWarnings("unused")
	public TitleValue() {
    }
	
	public TitleValue(String title, String value) {
		setTitle(title);
		setValue(value);
	}
	public String getTitle() {
		return _title;
	}
	public void setTitle(String value) {
		_title = value;
	}
	public String getValue() {
		return _value;
	}
	public void setValue(String value) {
		_value = value;
	}
	public boolean isSelected() {
		return _selected;
	}
	public void setSelected(boolean value) {
		_selected = value;
	}

	/**
	 * Even indexes are titles and odd indexes are values: {"A","1","B","2"} gives A→1 and B→2. An
	 * odd-length array throws ArrayIndexOutOfBoundsException on the last pair.
	 */
	public static ArrayList<TitleValue> transform(CharSequence[] charSequences) {
		final ArrayList<TitleValue> list = new ArrayList<>();
		for (int index = 0; index < charSequences.length; index+=2) {
			list.add(new TitleValue(charSequences[index].toString(), charSequences[index + 1].toString()));
		}		
		return list;
	}
}
