package net.gartavex.objectmodel;

/**
 * The core banking system a deposit number belongs to (see Deposit.getCoreType).
 */
public enum CoreType {
	NEGIN,
	BANCO
}
