/*
 * Represents one chequebook row, read from a cursor with its deposit looked up by depositid in
 * DepositRepository. save writes it through DatabaseManager and clears the changed flag only when
 * the write succeeded. It then hands the chequebook, or null on failure, to
 * ChequebookRepository.update.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;

import java.util.Date;

public final class Chequebook extends Record {
	private String name = "";
	private Account deposit;
	private int pageCount;
	private Date issuedAt;

	public Chequebook() {
	}

	public Chequebook(Cursor cur, DepositRepository repo) {
		super(cur);
		this.deposit = (Account)repo.findById(cur.getInt(cur.getColumnIndex("depositid")));
		this.name = cur.getString(cur.getColumnIndex("name"));
		this.pageCount = cur.getInt(cur.getColumnIndex("pagecount"));
		this.issuedAt = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("issuedat"))));
	}

	@Override
	public void save() {
		DatabaseManager.getInstance().open2();
		boolean ok = DatabaseManager.getInstance().update(ChequebookRepository.getInstance().getTableName(), this);
		DatabaseManager.getInstance().close();
		if (this.hasChanged() && ok) {
			this.clearChanged();
		}

		ChequebookRepository.getInstance().update(!ok ? null : this);
	}

	@Override
	public void persist(boolean exists, boolean force) {
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues vals = new ContentValues();
		// A missing deposit is not mapped to -1 here, unlike in Cheque, so deposit and issuedAt
		// must be set before values are built.
		vals.put("depositid", this.deposit.getId());
		vals.put("name", this.name);
		vals.put("pagecount", this.pageCount);
		vals.put("issuedat", String.valueOf(this.issuedAt.getTime()));
		return vals;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
