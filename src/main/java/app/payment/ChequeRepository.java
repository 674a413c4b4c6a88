/*
 * Holds the single in-memory list of cheques, read from the cheques table on the first getInstance
 * call. Each row's deposit is looked up through DepositRepository, so that repository is created
 * first.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import java.util.ArrayList;

public final class ChequeRepository extends RecordList {

	private static ChequeRepository instance;

	private ChequeRepository() {
		this.records = new ArrayList();
		DepositRepository depositRepo = DepositRepository.getInstance();
		DatabaseManager.getInstance().open2();
		DatabaseManager db = DatabaseManager.getInstance();
		new Cheque();
		Cursor cur = db.query("cheques",Cheque.getColumns());

		if (cur != null) {
			while (cur.moveToNext()) {
				this.records.add(new Cheque(cur, depositRepo));
			}

			cur.close();
		}
		DatabaseManager.getInstance().close();
	}

	/**
	 * Created on first use without locking; later calls return the same instance.
	 */
	public static ChequeRepository getInstance() {
		if (instance == null) {
			instance = new ChequeRepository();
		}

		return instance;
	}

	@Override
	public String getTableName() {
		return "cheques";
	}
}
