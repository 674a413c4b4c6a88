/*
 * Represents one row of the cheques table, built either from a database cursor or from a server
 * cheque DTO tied to a deposit Account. Dates are stored as millisecond strings and the amount as
 * a BigDecimal string. save writes the row through DatabaseManager, clears the changed flag when
 * the write succeeded, then passes the cheque, or null on failure, to ChequeRepository.update.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

public final class Cheque extends Record {
	private static final Logger logger = LoggerFactory.getLogger(Cheque.class);
	private String number = "";
	/**
	 * Empty and -1 defaults stand for values not yet set; the DTO constructor compares against
	 * them, so a first assignment counts as a change.
	 */
	private BigDecimal amount = new BigDecimal(-1);
	private String status = "";
	private Date matureDate = new Date(0L);
	private Date changedAt = new Date(0L);
	private Date updatedAt = new Date(0L);
	private ChequeDirection type;
	private Chequebook chequebook;
	private Account deposit;

	public Cheque() {
	}

	public Cheque(Cursor cur, DepositRepository repo) {
		super(cur);
		this.number = cur.getString(cur.getColumnIndex("number"));
		this.amount = new BigDecimal(cur.getString(cur.getColumnIndex("amount")));
		this.status = cur.getString(cur.getColumnIndex("status"));
		// Dates are read back from epoch-millisecond text with Long.parseLong, so a missing or
		// non-numeric value throws here.
		this.matureDate = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("maturesat"))));
		this.changedAt = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("changedat"))));
		this.type = ChequeDirection.valueOf(cur.getString(cur.getColumnIndex("type")));
		// chequebook stays null for cheques read from a cursor, so toContentValues writes -1 as
		// their chequebookid.
		this.chequebook = null;
		this.deposit = (Account)repo.findById(cur.getInt(cur.getColumnIndex("depositid")));
		this.updatedAt = new Date(Long.parseLong(cur.getString(cur.getColumnIndex("updatedat"))));
	}

	public Cheque(com.ixnolin.banking.dto.Cheque data, Account deposit) {
		String number = String.valueOf(data.getNumber());
		if (!this.number.equals(number)) {
			this.number = number;
			this.setChanged();
		}

		// The amount is normalised through double: 250.50 becomes "250.5" before being kept.
		BigDecimal amount = new BigDecimal(BigDecimal.valueOf(data.getAmount().doubleValue()).stripTrailingZeros().toPlainString());
		if (!this.amount.equals(amount)) {
			this.amount = amount;
			this.setChanged();
		}

		this.setStatus(data.getStatus());
		this.setChangedAt(data.getChangeStatusDate());
		// Only the type code "T" maps to Incoming; every other code is treated as Outgoing.
		this.type = data.getType().equals("T")?ChequeDirection.Incoming :ChequeDirection.Outgoing;
		this.deposit = deposit;
		this.updatedAt = Calendar.getInstance().getTime();
	}

	public static String[] getColumns() {
		return new String[]{"_id", "number", "amount", "status", "maturesat", "changedat", "type", "chequebookid", "depositid", "updatedat"};
	}

	@Override
	public void save() {
		DatabaseManager.getInstance().open2();
		boolean ok = DatabaseManager.getInstance().update(ChequeRepository.getInstance().getTableName(), this);
		DatabaseManager.getInstance().close();
		// Only a successful update clears the flag, so after a failed write the cheque is still
		// marked changed.
		if (this.hasChanged() && ok) {
			this.clearChanged();
		}

		ChequeRepository.getInstance().update(!ok ? null : this);
	}

	@Override
	public void persist(boolean exists, boolean force) {
	}

	public String getNumber() {
		return this.number;
	}

	public BigDecimal getAmount() {
		return this.amount;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues vals = new ContentValues();
		vals.put("number", this.number);
		vals.put("amount", String.valueOf(this.amount));
		vals.put("status", this.status);
		vals.put("maturesat", String.valueOf(this.matureDate.getTime()));
		vals.put("changedat", String.valueOf(this.changedAt.getTime()));
		vals.put("type", this.type.toString());
		vals.put("chequebookid", this.chequebook == null?-1:this.chequebook.getId());
		vals.put("depositid", this.deposit != null?this.deposit.getId():-1);
		vals.put("updatedat", String.valueOf(this.updatedAt.getTime()));
		return vals;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		if (!this.status.equals(status)) {
			this.status = status;
			this.setChanged();
		}

	}

	public Date getChangedAt() {
		return this.changedAt;
	}

	public void setChangedAt(Date changedAt) {
		// A null date is stored as the epoch and always counts as a change, even when the current
		// value is already the epoch.
		if (changedAt == null) {
			this.changedAt = new Date(0L);
			this.setChanged();
		} else if (!this.changedAt.equals(changedAt)) {
			this.changedAt = changedAt;
			this.setChanged();
		}

	}

	public ChequeDirection getType() {
		return this.type;
	}

	public Account getDeposit() {
		return this.deposit;
	}

	public Date getUpdatedAt() {
		return this.updatedAt;
	}

	@Override
	public String toString() {
		return this.number;
	}
}
