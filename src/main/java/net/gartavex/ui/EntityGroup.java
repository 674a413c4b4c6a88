package net.gartavex.ui;

import java.util.List;

import net.gartavex.data.Entity;

/**
 * A named group of entities, one group row of a GroupAdapter.
 */
public abstract class EntityGroup<E extends Entity> {
	private String _name = "";

	public String getName() {
		return _name;
	}

	protected void setName(String value) {
		_name = value;
	}

	public abstract List<E> getItems();
}
