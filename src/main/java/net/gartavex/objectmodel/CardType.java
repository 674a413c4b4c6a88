package net.gartavex.objectmodel;

/**
 * Stored by name in the cards table.
 */
public enum CardType {
	Domestic,
	Shetabic
}
