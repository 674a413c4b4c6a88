/*
 * Keeps the app-wide list of deposit accounts. The list is loaded once from the deposits table on
 * the first getInstance call and then kept in memory. addDeposit and reload queue a server request
 * with a listener that updates the records and notifies this repository's observers. The loading
 * flag lets only one such request run at a time, and that listener clears it. Removed accounts
 * stay in records; only getRecords filters them out.
 */
package app.payment;

import android.database.Cursor;

import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.registry.database.RecordList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DepositRepository extends RecordList {
	/**
	 * Set by addDeposit or reload and cleared by their listeners; while it is true, further calls
	 * are dropped, not queued.
	 */
	boolean loading;
	/**
	 * Counts the server loads that succeeded; DepositReloadListener adds one.
	 */
	int loadCount;
	static DepositRepository instance;

	private DepositRepository() {
		super();
		this.loading = false;
		this.records = new ArrayList();
		final CurrencyRepository currencyStore = CurrencyRepository.getInstance();
		// The database is opened for this load and closed afterwards, whether or not the query
		// returned a cursor.
		DatabaseManager.getInstance().open2();
		new Account();
		final Cursor depositsCursor = DatabaseManager.getInstance().query("deposits", new String[] {
				"_id", "number", "name", "currencyid", "type", "withdrawable", "netdeposited", "updatedat", "iban",
				"isremoved", "ownership", "ispreferred", "blockedbalance", "ischequeaswithdrawalmethod" });
		if (depositsCursor != null) {
			while (depositsCursor.moveToNext()) {
				this.records.add(new Account(depositsCursor, currencyStore));
			}
			depositsCursor.close();
		}
		DatabaseManager.getInstance().close();
	}

	/**
	 * Lazy: the first call builds the instance and runs the database load.
	 */
	public static DepositRepository getInstance() {
		if (instance == null) {
			instance = new DepositRepository();
		}
		return instance;
	}

	@Override
	public final Record findByName(String s) {
		return findDeposit(s);
	}

	@Override
	public final String getTableName() {
		return "deposits";
	}

	public final synchronized void addDeposit(Account account) {
		// A call made while a request is in flight is ignored, so the caller has to try again
		// after loading ends.
		if (!this.loading) {
			this.loading = true;
			final PendingExchange exchange = new PendingExchange(new DepositAddListener(this, account),
					RequestFactory.accountRequest(account));
			SessionManager.getInstance().enqueueRequest(exchange);
		}
	}

	public final Account findDeposit(String str) {
		if (str != null) {
			Iterator iterator = this.records.iterator();

			while (iterator.hasNext()) {
				Account deposit = (Account) iterator.next();
				// Matches on either getName4 or getName3; a null key returns null without
				// scanning.
				if (deposit.getName4().equals(str) || deposit.getName3().equals(str)) {
					return deposit;
				}
			}
		}

		return null;
	}

	@Override
	public final ArrayList getRecords() {
		ArrayList arrayList = new ArrayList();
		Iterator iterator = this.records.iterator();

		while (iterator.hasNext()) {
			Account account = (Account) iterator.next();
			if (!account.isRemoved()) {
				arrayList.add(account);
			}
		}

		return arrayList;
	}

	/**
	 * Unlike getRecords, this includes removed accounts.
	 */
	public final ArrayList getAllDeposits() {
		ArrayList arrayList = new ArrayList();
		Iterator iterator = this.records.iterator();

		while (iterator.hasNext())
			arrayList.add(((Account) iterator.next()));
		return arrayList;
	}

	/**
	 * Same contents as getRecords, copied into a second list.
	 */
	public final List getVisibleDeposits() {
		ArrayList arrayList = new ArrayList();
		Iterator iterator = this.getRecords().iterator();

		while (iterator.hasNext())
			arrayList.add(((Account) iterator.next()));
		return arrayList;
	}

	public final synchronized void reload() {
		if (!loading) {
			loading = true;
			PendingExchange pendingExchange = new PendingExchange(new DepositReloadListener(this),
					RequestFactory.accountsRequest());
			SessionManager.getInstance().enqueueRequest(pendingExchange);
		}
	}

	/**
	 * How many times the list has been loaded from the server in this run.
	 */
	public final int getLoadCount() {
		return loadCount;
	}
}
