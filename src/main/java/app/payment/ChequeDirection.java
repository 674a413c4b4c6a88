/*
 * Tells whether a cheque is incoming or outgoing for its deposit.
 */
package app.payment;

public enum ChequeDirection {
	Incoming,
	Outgoing;
}
