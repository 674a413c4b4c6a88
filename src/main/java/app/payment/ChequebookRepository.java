/*
 * Holds the single in-memory list of chequebooks, read from the chequebooks table when getInstance
 * is first called. Each row becomes a Chequebook whose deposit is resolved through
 * DepositRepository, which is created before the database is opened.
 */
package app.payment;

import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.RecordList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;

public final class ChequebookRepository extends RecordList {

	private static final Logger logger = LoggerFactory.getLogger(ChequebookRepository.class);
	private static ChequebookRepository instance;

	private ChequebookRepository() {
		this.records = new ArrayList();
		DepositRepository depositRepo = DepositRepository.getInstance();
		DatabaseManager.getInstance().open2();
		DatabaseManager db = DatabaseManager.getInstance();
		new Chequebook();
		Cursor cur = db.query("chequebooks",new String[]{"_id","depositid","name","pagecount","issuedat"});

		if (cur != null) {
			while (cur.moveToNext()) {
				this.records.add(new Chequebook(cur, depositRepo));
			}

			cur.close();
		}
		// The database is opened with open2 before the query and closed once the cursor has been
		// read and closed.
		DatabaseManager.getInstance().close();
	}

	public static ChequebookRepository getInstance() {
		if (instance == null) {
			instance = new ChequebookRepository();
		}

		return instance;
	}

	@Override
	public String getTableName() {
		return "chequebooks";
	}
}
