package net.gartavex.objectmodel;

/**
 * Who an account or loan belongs to. Stored by name; DepositRepository sorts by the reversed
 * declaration order, so the order here matters.
 */
public enum Ownership {
	Server,
	Client,
	AddedByUserNotOwned
}
