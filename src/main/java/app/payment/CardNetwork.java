/*
 * Lists the two card networks a card can belong to.
 */
package app.payment;

public enum CardNetwork {
	Shetabic,
	Domestic;
}
