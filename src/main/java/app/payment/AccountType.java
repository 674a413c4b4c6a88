/*
 * The two account kinds that AccountGroup splits owned accounts into.
 */
package app.payment;

public enum AccountType {
	CurrentAccount, GeneralAccount
}
