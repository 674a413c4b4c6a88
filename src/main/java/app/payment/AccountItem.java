/*
 * Pairs an account with a display label; toString returns the label, not the account's details.
 */
package app.payment;

public final class AccountItem {
	private String text;
	private Account2 item;

	public AccountItem(String str, Account2 account2) {
		this.text = str;
		this.item = account2;
	}

	public final Account2 getItem() {
		return this.item;
	}

	public final String toString() {
		return this.text;
	}
}
