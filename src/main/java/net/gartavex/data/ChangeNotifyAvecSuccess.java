/*
 * Carries the result of a successful change to observers: a change type, a refresh mode and a
 * property name handed to the base. Each constructor chains to the three-argument one, filling
 * null for a missing property name. The changed items start empty and are filled by the caller.
 */
package net.gartavex.data;

import java.util.ArrayList;

import app.registry.database.ChangeType;
import app.registry.database.RefreshMode;

/**
 * Reports an insert, update or delete. Callers add the affected items to getChangedItems. With no
 * effect given, the effect is PartialRefresh.
 */
public class ChangeNotifyAvecSuccess<T> extends ChangeNotifyEventArgs {
	private final ChangeType _changeType;
	private final RefreshMode _changeEffectType;
	/**
	 * Each notification gets its own empty list, and getChangedItems returns that same list, so
	 * items must be added before observers read it.
	 */
	private final ArrayList<T> _changedItems = new ArrayList<>();

	public ChangeNotifyAvecSuccess(ChangeType changeType, RefreshMode changeEffectType, String propertyName) {
		super(propertyName);
		_changeType = changeType;
		_changeEffectType = changeEffectType;
	}

	public ChangeNotifyAvecSuccess(ChangeType changeType, RefreshMode changeEffectType) {
		this(changeType, changeEffectType, null);
	}

	/**
	 * When only the property name is given, the mode is fixed as PartialRefresh.
	 */
	public ChangeNotifyAvecSuccess(ChangeType changeType, String propertyName) {
		this(changeType, RefreshMode.PartialRefresh, propertyName);
	}

	public ChangeNotifyAvecSuccess(ChangeType changeType) {
		this(changeType, RefreshMode.PartialRefresh, null);
	}

	/**
	 * Returns the live list rather than a copy, so an observer that changes it also changes what
	 * later observers see.
	 */
	public ArrayList<T> getChangedItems() {
		return _changedItems;
	}

	public ChangeType getChangeType() {
		return _changeType;
	}

	public RefreshMode getChangeEffectType() {
		return _changeEffectType;
	}
}
