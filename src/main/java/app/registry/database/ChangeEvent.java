/*
 * Tells observers which kind of change happened, how to refresh and under what tag. The shorter
 * constructors default the mode to PartialRefresh and the tag to null.
 */
package app.registry.database;

import java.util.ArrayList;

public final class ChangeEvent extends Event {
	
	private ChangeType change;

	private RefreshMode mode;

	private ArrayList items = new ArrayList();

	public final RefreshMode getMode() {
		return mode;
	}

	public ChangeEvent(final ChangeType change, final RefreshMode mode, final String tag) {
		super();
		this.change = change;
		this.mode = mode;
		this.tag = tag;		
	}

	public ChangeEvent(final ChangeType change, final RefreshMode mode) {
		this(change, mode, null);
	}

	public ChangeEvent(final ChangeType change, final String tag) {
		this(change, RefreshMode.PartialRefresh, tag);
	}

	public ChangeEvent(final ChangeType change) {
		this(change, RefreshMode.PartialRefresh, null);
	}


	/**
	 * Returns the live list, so callers add the affected items to it after construction.
	 */
	public final ArrayList getItems() {
		return items;
	}
}
