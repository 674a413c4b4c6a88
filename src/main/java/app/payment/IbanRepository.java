/*
 * Holds every IBAN record, loaded once from the ibans table by the first getInstance call and kept
 * in memory. addIban queues a server request whose IbanAddListener inserts the result and notifies
 * this repository's observers. The loading flag allows one request at a time, and the listener
 * clears it. Lookups scan the in-memory list.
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

public final class IbanRepository extends RecordList {
	private static IbanRepository instance;
	boolean loading;

	private IbanRepository() {
		super();
		this.loading = false;
		this.records = new ArrayList();
		DatabaseManager.getInstance().open2();
		new Iban();
		final Cursor localCursor = DatabaseManager.getInstance().query("ibans",
				new String[] { "_id", "number", "name", "iban", "isremoved" });
		if (localCursor != null) {
			while (localCursor.moveToNext()) {
				this.records.add(new Iban(localCursor));
			}
			localCursor.close();
		}
		DatabaseManager.getInstance().close();
	}

	public static IbanRepository getInstance() {
		if (IbanRepository.instance == null) {
			IbanRepository.instance = new IbanRepository();
		}
		return IbanRepository.instance;
	}

	@Override
	public final Record findByName(final String paramString) {
		return this.findIban(paramString);
	}

	@Override
	public final String getTableName() {
		return "ibans";
	}

	public final synchronized void addIban(Iban iban) {
		// Calls made while a request is pending are ignored, not queued.
		if (!loading) {
			loading = true;
			PendingExchange exchange = new PendingExchange(new IbanAddListener(this, iban),
					RequestFactory.depositInfoRequest(iban));
			SessionManager.getInstance().enqueueRequest(exchange);
		}
	}

	public final Iban findIban(String str) {
		Iterator iterator = this.records.iterator();

		while (iterator.hasNext()) {
			Iban iban = (Iban) iterator.next();
			// Matches the name, the deposit number or the IBAN and returns the first hit, removed
			// records included.
			if (iban.getName5().equals(str) || iban.getNumber().equals(str) || iban.getIban().equals(str)) {
				return iban;
			}
		}

		return null;
	}

	@Override
	public final ArrayList getRecords() {
		// Removed records are left out here, unlike in findIban.
		ArrayList<Iban> visibleIbans = new ArrayList<Iban>();
		Iterator iterator = this.records.iterator();
		while (iterator.hasNext()) {
			Iban iban = (Iban) iterator.next();
			if (!iban.isRemoved()) {
				visibleIbans.add(iban);
			}
		}
		return visibleIbans;
	}
}
