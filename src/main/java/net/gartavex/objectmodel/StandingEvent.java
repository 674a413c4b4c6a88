/*
 * Models one execution record of a StandingOrder: document number, status, success flag, try
 * count, and the requested and transferred amounts with their times, stored in the standingevents
 * table. Rows come from a cursor, where the owning order is resolved through a
 * StandingOrderRepository passed in by the caller, or from an AutoTransferDetailDto. The guarded
 * setters ignore null and call setChanged only on a real change. saveChanges then persists through
 * DataContext and notifies StandingEventRepository. Both amounts share one currencyid column,
 * which is written from the transaction amount.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDetailDto;

import java.math.BigDecimal;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

// ----------------------- StandingEvent Entity --------------------------------------------------

public final class StandingEvent extends Entity {

    /**
     * These non-null defaults matter because the guarded setters call equals on the current value.
     * The strings, Amounts and epoch dates (Date(0)) must therefore exist before any setter runs.
     */
    public StandingEvent() {
        _documentNumber = "";
        _status = "";
        _transactionAmount = new Amount();
        _transferredAmount = new Amount();
        _transactionAt = new Date(0);
        _transferredAt = new Date(0);
    }

    public StandingEvent(Cursor reader, StandingOrderRepository standingOrders) {
        super(reader);

        // The order lookup uses the repository passed in rather than
        // StandingOrderRepository.getCurrent(), so one repository serves every row of a load.
        _standingOrder = standingOrders.get(reader.getInt(reader.getColumnIndex("standingorderid")));
        _documentNumber = reader.getString(reader.getColumnIndex("documentnumber"));
        _status = reader.getString(reader.getColumnIndex("status"));
        // issuccess is read as an integer, and any nonzero value counts as true.
        _isSuccess = reader.getInt(reader.getColumnIndex("issuccess")) != 0;
        _tryCount = reader.getString(reader.getColumnIndex("trycount"));
        // Amounts are kept as text and parsed with new BigDecimal, so a null or non-numeric cell
        // throws. Both amounts take the single currencyid column.
        _transactionAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("transactionamount"))) ,
                reader.getInt(reader.getColumnIndex("currencyid")));
        _transferredAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("transferredamount"))) ,
                reader.getInt(reader.getColumnIndex("currencyid")));
        // Times are stored as millisecond counts in text. Long.parseLong throws
        // NumberFormatException on anything else: "0" gives the epoch default, but an empty string
        // fails.
        _transactionAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("transactionat"))));
        _transferredAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("transferredat"))));
    }

    // ---------------- StandingOrder -----------------------------------------------------------

    private StandingOrder _standingOrder;

    public StandingOrder getStandingOrder() {
        return _standingOrder;
    }

    public void setStandingOrder(StandingOrder value) {
        _standingOrder = value;
    }

    public StandingEvent(AutoTransferDetailDto autoTransferDetailDto, StandingOrder standingOrder) {
        // this() runs first so that the guarded setters below compare against the defaults instead
        // of null fields. Each setter that changes a value marks the entity changed.
        this();
        setStandingOrder(standingOrder);
        setDocumentNumber(autoTransferDetailDto.getDocumentNumber());
        setTryCount(autoTransferDetailDto.getTransactionCount());
        setStatus(autoTransferDetailDto.getStatus());
        setSuccess(autoTransferDetailDto.getSuccessful());
        // BigDecimal.valueOf(double) uses the double's shortest decimal form, so a requested 0.1
        // stays 0.1.
        setTransactionAmount(new Amount(new BigDecimal(BigDecimal.valueOf(autoTransferDetailDto.getRequestedAmount().doubleValue()).stripTrailingZeros().toPlainString()), autoTransferDetailDto.getCurrency()));
        // Example: a transferred 100.00 becomes BigDecimal 100.0 via the double,
        // stripTrailingZeros turns that into 1E+2, and toPlainString gives "100" again, so the
        // stored amount never uses exponent notation.
        setTransferredAmount(new Amount(new BigDecimal(BigDecimal.valueOf(autoTransferDetailDto.getTransferredAmount().doubleValue()).stripTrailingZeros().toPlainString()), autoTransferDetailDto.getCurrency()));
        setTransactionAt(autoTransferDetailDto.getTransactionDate());
        setTransferredAt(autoTransferDetailDto.getTransferredDate());
    }

    // ---------------- DocumentNumber -----------------------------------------------------------

    private String _documentNumber;

    public String getDocumentNumber() {
        return _documentNumber;
    }

    public void setDocumentNumber(String value) {
        // Null is ignored, and an equal value returns early without setChanged, so repeated syncs
        // with the same document number leave the entity unchanged.
        if (value == null)
            return;
        if (_documentNumber.equals(value))
            return;
        _documentNumber = value;
        setChanged();
    }

    // ---------------- Status -----------------------------------------------------------

    private String _status;

    public String getStatus() {
        return _status;
    }

    public void setStatus(String value) {
        // This uses the same guard as the document number: null is ignored, and only a different
        // string flags a change.
        if (value == null)
            return;
        if (_status.equals(value))
            return;
        _status = value;
        setChanged();
    }

    // ---------------- IsSuccess -----------------------------------------------------------

    private boolean _isSuccess;

    public boolean isSuccess() {
        return _isSuccess;
    }

    public void setSuccess(boolean value) {
        // Assigned without setChanged, so changing only the success flag does not mark the entity
        // changed.
        _isSuccess = value;
    }

    // ---------------- TryCount -----------------------------------------------------------

    private String _tryCount;

    public String getTryCount() {
        return _tryCount;
    }

    public void setTryCount(String value) {
        // Also assigned without setChanged.
        _tryCount = value;
    }

    // ---------------- TransactionAmount -----------------------------------------------------------

    private Amount _transactionAmount;

    public Amount getTransactionAmount() {
        return _transactionAmount;
    }

    public void setTransactionAmount(Amount value) {
        if (value == null)
            return;
        // The null check on the current amount keeps this working even if the field was never
        // initialised. Equality is decided by Amount.equals.
        if (_transactionAmount == null || _transactionAmount.equals(value) == false) {
            _transactionAmount = value;
            setChanged();
        }
    }

    // ---------------- TransferredAmount -----------------------------------------------------------

    private Amount _transferredAmount;

    public Amount getTransferredAmount() {
        return _transferredAmount;
    }

    public void setTransferredAmount(Amount value) {
        if (value == null)
            return;
        if (_transferredAmount == null || _transferredAmount.equals(value) == false) {
            _transferredAmount = value;
            setChanged();
        }
    }

    // ---------------- TransactionAt -----------------------------------------------------------

    private Date _transactionAt;

    public Date getTransactionAt() {
        return _transactionAt;
    }

    public void setTransactionAt(Date value) {
        if (value == null)
            return;
        // Date.equals compares millisecond values, so the same instant held in a new Date object
        // is not treated as a change.
        if (_transactionAt.equals(value))
            return;
        _transactionAt = value;
        setChanged();
    }

    // ---------------- TransferredAt -----------------------------------------------------------

    private Date _transferredAt;

    public Date getTransferredAt() {
        return _transferredAt;
    }

    public void setTransferredAt(Date value) {
        if (value == null)
            return;
        // Uses the same millisecond comparison as the transaction time.
        if (_transferredAt.equals(value))
            return;
        _transferredAt = value;
        setChanged();
    }

    // ---------------- Entity logic ---------------------------------------------------

    public void saveChanges() {
        // This is the default save: it clears the changed flag on success and notifies the
        // repository.
        saveChanges(false, true);
    }

    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(StandingEventRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The flag is kept when entity observers are to be notified. Otherwise it is cleared only
        // after a successful update of a changed entity.
        if (this.hasChanged() && result && notifyEntityObservers == false)
            clearChanged();
        // Repository notification here depends on notifyRepositoryObservers; after a failed update
        // the repository receives null.
        if (notifyRepositoryObservers)
            StandingEventRepository.getCurrent().itemChanged(result ? this : null, true);
    }

    public String toString() {
        return _documentNumber;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // The standing order must be set, because there is no null placeholder for this column.
        values.put("standingorderid", _standingOrder.getId());
        values.put("documentnumber", _documentNumber);
        values.put("status", _status);
        // The value is stored from a boolean and read back with getInt, so the column holds 1 or
        // 0.
        values.put("issuccess", _isSuccess);
        values.put("trycount", _tryCount);
        values.put("transactionamount", String.valueOf(_transactionAmount.getValue()));
        values.put("transferredamount", String.valueOf(_transferredAmount.getValue()));
        values.put("transactionat", String.valueOf(_transactionAt.getTime()));
        values.put("transferredat", String.valueOf(_transferredAt.getTime()));
        // Only the transaction amount's currency is written, and the transferred amount reloads
        // with that same currency.
        values.put("currencyid", _transactionAmount.getCurrency().getId());

        return values;
    }

    @Override
    public String[] getColumnNames() {
        String[] result = { "_id", "standingorderid", "documentnumber", "status", "issuccess",
                "trycount", "transactionamount", "transferredamount", "transactionat", "transferredat", "currencyid" };
        return result;
    }

}
