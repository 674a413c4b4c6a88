/*
 * Holds the single in-memory list of Account3 card records, loaded from the cards table on the
 * first getInstance call and kept in step with the server by reload. reload queues a card list
 * request. Its CardReloadListener marks, restores or inserts records and then clears the reloading
 * flag. Cards flagged removed stay in the list but are left out of getRecords.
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

public final class CardRepository extends RecordList {

	private static CardRepository instance;

	/**
	 * Set by reload and cleared by CardReloadListener when the reply or error arrives; while it is
	 * true, further reload calls send nothing.
	 */
	boolean reloading;
	/**
	 * Counts the server loads that succeeded; CardReloadListener adds one.
	 */
	int loadCount;

	private CardRepository() {
		this.records = new ArrayList();

		CurrencyRepository currencyRepo = CurrencyRepository.getInstance();

		DatabaseManager.getInstance().open2();
		DatabaseManager db = DatabaseManager.getInstance();
		new Account3();
		Cursor cur = db.query("cards",new String[]{"_id","number","name","currencyid","type","withdrawable","netdeposited","updatedat","isactive","isremoved","ownership","ispreferred"});

		if (cur != null) {
			while (cur.moveToNext()) {
				this.records.add(new Account3(cur, currencyRepo));
			}

			cur.close();
		}
		DatabaseManager.getInstance().close();
	}

	public static CardRepository getInstance() {
		if (instance == null) {
			instance = new CardRepository();
		}

		return instance;
	}

	/**
	 * Returns the first card whose name or number equals the given text, or null when none
	 * matches; removed cards are searched too.
	 */
	public Account3 findCard(String name) {
		Iterator it = this.records.iterator();

		Account3 account;
		do {
			if (!it.hasNext()) {
				return null;
			}

			account = (Account3)it.next();
		} while(!account.getName().equals(name) && !account.getNumber().equals(name));

		return account;
	}

	@Override
	public Record findByName(String name) {
		return this.findCard(name);
	}

	@Override
	public String getTableName() {
		return "cards";
	}

	@Override
	public ArrayList getRecords() {
		ArrayList list = new ArrayList();
		Iterator it = this.records.iterator();

		while(it.hasNext()) {
			Account3 account = (Account3)it.next();
			if (!account.isRemoved()) {
				list.add(account);
			}
		}

		return  list;
	}

	public synchronized void reload() {
		if (!this.reloading) {
			this.reloading = true;
			PendingExchange pe = new PendingExchange(new CardReloadListener(this), RequestFactory.chequeListRequest());
			SessionManager.getInstance().enqueueRequest(pe);
		}
	}

	/**
	 * How many times the list has been loaded from the server in this run.
	 */
	public final int getLoadCount() {
		return loadCount;
	}
}
