/*
 * Lazily created singleton that caches every payment row from the loanpayments table and resolves
 * each row's loan through LoanRepository. Payments are looked up by referral number. clean() or
 * cleanCurrent() drops the instance, so the next getCurrent() reloads from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.Updatable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoanPaymentRepository extends Repository<LoanPayment> implements Updatable {
	private static final Logger logger = LoggerFactory.getLogger(LoanPaymentRepository.class);

	private static LoanPaymentRepository _Current;
	private boolean _IsUpdating = false;

	public static LoanPaymentRepository getCurrent() {
		if (_Current == null) {
			_Current = new LoanPaymentRepository();
		}
		return _Current;
	}

	/**
	 * A null cursor leaves the list empty.
	 */
	private LoanPaymentRepository() {
		_List = new ArrayList<LoanPayment>();
		LoanRepository loans = LoanRepository.getCurrent();
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, getTableName(),
				(new LoanPayment()).getColumnNames());
		if (reader != null) {
			while (reader.moveToNext()) {
				_List.add(new LoanPayment(reader, loans));
			}
			reader.close();
		}
		DataContext.getCurrent().shut();
	}

	public String getTableName() {
		return "loanpayments";
	}

	/**
	 * Linear scan that returns the first payment with an equal referral number, or null if none
	 * matches.
	 */
	public LoanPayment get(String sign) {
		for (LoanPayment item : _List) {
			if (item.getReferralNumber().equals(sign)) {
				return item;
			}
		}
		return null;
	}

	public synchronized boolean isExchangeInProgress() {
		return _IsUpdating;
	}

	public synchronized void update() {
		if (!_IsUpdating) {
			_IsUpdating = true;
		}
	}

	public void clean() {
		super.clean();
		_Current = null;
	}

	public static synchronized void cleanCurrent() {
		_Current = null;
	}
}
