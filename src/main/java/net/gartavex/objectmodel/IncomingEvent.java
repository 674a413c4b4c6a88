/*
 * Models one incoming automatic transfer between two deposits and converts it between three forms:
 * a database row read through a Cursor, a server DTO, and ContentValues for writing back. The DTO
 * constructor finds the source and target Deposit entries in the DepositRepository, or creates
 * them if missing. The Cursor constructor only looks them up by stored id. Tracked setters mark
 * the entity changed only when a non-null, different value arrives. saveChanges writes through
 * DataContext and then reports the outcome to IncomingEventRepository, and both amounts share one
 * stored currency column.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.DestinationAutoTransferDetailDto;

import java.math.BigDecimal;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class IncomingEvent extends Entity {

    //<editor-fold desc="编码相关数据">
    private String _orderSerial = "";
    public String getOrderSerial() {
        return  _orderSerial;
    }
    public void setOrderSerial(String value) {
        // Null and equal values are ignored, so the field is never left null by a setter and
        // setChanged fires only on a real change; the other tracked string, amount and date
        // setters below follow the same rule.
        if (value != null && ! _orderSerial.equals(value)) {
            _orderSerial = value;
            setChanged();
        }
    }

    private String _eventSerial = "";
    public String getEventSerial() {
        return _eventSerial;
    }
    public void setEventSerial(String value) {
        if (value != null && ! _eventSerial.equals(value)) {
            _eventSerial = value;
            setChanged();
        }
    }

    private String _documentNumber = "";
    public String getDocumentNumber() {
        return _documentNumber;
    }
    public void setDocumentNumber(String value) {
        if (value != null && ! _documentNumber.equals(value)) {
            _documentNumber = value;
            setChanged();
        }
    }

    private String _status = "";
    public String getStatus() {
        return _status;
    }
    public void setStatus(String value) {
        if (value != null && ! _status.equals(value)) {
            _status = value;
            setChanged();
        }
    }
    private boolean _isSuccess;
    public boolean isSuccess() {
        return _isSuccess;
    }
    /**
     * Assigns directly, with no equality check and no setChanged call, as does setTryCount; a
     * change to either does not by itself mark the entity changed.
     */
    public void setSuccess(boolean value) {
        _isSuccess = value;
    }

    private int _tryCount;
    public int getTryCount() {
        return _tryCount;
    }
    public void setTryCount(int value) {
        _tryCount = value;
    }
    //</editor-fold>

    //<editor-fold desc="财务相关数据">
    private Amount _transactionAmount = new Amount();
    public Amount getTransactionAmount() {
        return _transactionAmount;
    }
    public void setTransactionAmount(Amount value) {
        if (value != null && ! _transactionAmount.equals(value)) {
            _transactionAmount = value;
            setChanged();
        }
    }

    private Amount _transferredAmount = new Amount();
    public Amount getTransferredAmount() {
        return _transferredAmount;
    }
    public void setTransferredAmount(Amount value) {
        if (value != null && ! _transferredAmount.equals(value)) {
            _transferredAmount = value;
            setChanged();
        }
    }

    /**
     * Defaults to time 0 (the epoch) until a value is set, and that is what getContentValues
     * stores if a DTO supplies a null date.
     */
    private Date _transactionAt = new Date(0);
    public Date getTransactionAt() {
        return _transactionAt;
    }
    public void setTransactionAt(Date value) {
        if (value != null && ! _transactionAt.equals(value)) {
            _transactionAt = value;
            setChanged();
        }
    }

    private Date _transferredAt = new Date(0);
    public Date getTransferredAt() {
        return _transferredAt;
    }
    public void setTransferredAt(Date value) {
        if (value != null && ! _transferredAt.equals(value)) {
            _transferredAt = value;
            setChanged();
        }
    }
    //</editor-fold>

    //<editor-fold desc="关系参照">

    private Deposit _source;
    public Deposit getSource() {
        return _source;
    }
    public void setSource(Deposit value) {
        _source = value;
    }

    private Deposit _target;
    public Deposit getTarget() {
        return _target;
    }
    public void setTarget(Deposit value) {
        _target = value;
    }

    //</editor-fold>

    public IncomingEvent() {
        super();
    }

    /**
     * Rebuilds an event from the row the caller has positioned the cursor on. Source and target
     * are resolved by stored id through the repository and never created here, so an unknown id
     * leaves them as whatever deposits.get returns.
     */
    public IncomingEvent(Cursor reader, DepositRepository deposits){
        super(reader);

        _source = deposits.get(reader.getInt(reader.getColumnIndex("sourceid")));
        _target = deposits.get(reader.getInt(reader.getColumnIndex("targetid")));

        _orderSerial = reader.getString(reader.getColumnIndex("orderserial"));
        _eventSerial = reader.getString(reader.getColumnIndex("eventserial"));
        _documentNumber = reader.getString(reader.getColumnIndex("documentnumber"));
        _status = reader.getString(reader.getColumnIndex("status"));
        // issuccess is stored as an integer; any non-zero value reads as true.
        _isSuccess = reader.getInt(reader.getColumnIndex("issuccess")) != 0;
        _tryCount = reader.getInt(reader.getColumnIndex("trycount"));

        // Both amounts are built with the same currencyid column, because only one currency is
        // stored per row; the amount text is parsed back into an exact BigDecimal.
        _transactionAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("transactionamount"))), reader.getInt(reader.getColumnIndex("currencyid")));
        _transferredAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("transferredamount"))), reader.getInt(reader.getColumnIndex("currencyid")));

        // Timestamps are stored as the text of epoch milliseconds, so a non-numeric value makes
        // Long.parseLong throw NumberFormatException.
        _transactionAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("transactionat"))));
        _transferredAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("transferredat"))));
    }


    /**
     * Builds an event from a server DTO through the setters, so null DTO strings, amounts and
     * dates leave the field defaults in place.
     */
    public IncomingEvent(DestinationAutoTransferDetailDto dto, DepositRepository deposits){
        super();

        //<editor-fold desc="记录已有归源">
        if (deposits.get(dto.getSourceDeposit())==null){
            setSource(deposits.add(Deposit.New(dto.getSourceDeposit(),Ownership.Server)));
        }else {
            setSource(deposits.get(dto.getSourceDeposit()));
        }

        if (deposits.get(dto.getDestinationDeposit())==null){
            // A missing target is created client-owned with an empty second argument, mirroring
            // the source case.
            setTarget(deposits.add(Deposit.New(dto.getDestinationDeposit(),"",Ownership.Client)));
        }else {
            setTarget(deposits.get(dto.getDestinationDeposit()));
        }
        //</editor-fold>

        setOrderSerial(dto.getSerial());
        setEventSerial(dto.getTransactionSerial());

        setDocumentNumber(dto.getDocNumber());
        setStatus(dto.getAutoWithdrawalType());

        setSuccess(dto.getSuccessful());
        // A DTO-built event always starts with a try count of zero.
        setTryCount(0);

        // The amount passes through double, BigDecimal.valueOf, stripTrailingZeros and
        // toPlainString before becoming a new BigDecimal, which normalises scale without exponent
        // form: a requested 1500.0 strips to 1.5E+3, prints as 1500 and is stored with scale 0.
        setTransactionAmount(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getRequestedAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));
        setTransferredAmount(new Amount(new BigDecimal(BigDecimal.valueOf(dto.getTransferredAmount().doubleValue()).stripTrailingZeros().toPlainString()), dto.getCurrency()));

        setTransactionAt(dto.getTransactionDate());
        setTransferredAt(dto.getTransferredDate());
     }

    @Override
    public String[] getColumnNames() {
        // Column set selected by IncomingEventRepository; these names must match the ones read in
        // the Cursor constructor and written by getContentValues.
        return new String[] {
            "_id",
            "sourceid",
            "targetid",

            "orderserial",
            "eventserial",
            "documentnumber",
            "status",
            "issuccess",
            "trycount",

            "transactionamount",
            "transferredamount",
            "transactionat",
            "transferredat",

            "currencyid"
        };
    }

    @Override
    public void saveChanges() {
        // The default save leaves the change flag clearable and notifies repository observers.
        saveChanges(false, true);
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        final IncomingEvent current = this;

        // open and shut bracket the single update, whose boolean result decides both the flag
        // clearing and what the repository is told.
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(IncomingEventRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();

        // The changed flag is cleared only when there were changes, the write succeeded and entity
        // observers were not requested, so a failed write keeps the entity marked changed.
        if (hasChanged() && result && ! notifyEntityObservers) clearChanged();

        // The repository receives this entity on success and null on failure.
        IncomingEventRepository.getCurrent().itemChanged(result ? current : null, notifyRepositoryObservers);
    }

    @Override
    public String toString() {
        // Shows the document number, which is empty until one is set.
        return _documentNumber;
    }

    @Override
    public ContentValues getContentValues() {
        // Source and target must be non-null before this is called, since their ids are read
        // directly; _id is not among the values put.
        ContentValues values = new ContentValues();

        values.put("sourceid", _source.getId());
        values.put("targetid", _target.getId());

        values.put("orderserial", _orderSerial);
        values.put("eventserial", _eventSerial);
        values.put("documentnumber", _documentNumber);
        values.put("status", _status);
        values.put("issuccess", _isSuccess);
        values.put("trycount", _tryCount);

        values.put("transactionamount", String.valueOf(_transactionAmount.getValue()));
        values.put("transferredamount", String.valueOf(_transferredAmount.getValue()));

        // Dates are written as epoch-millisecond text, the form the Cursor constructor parses; the
        // default Date(0) is stored as "0".
        values.put("transactionat", String.valueOf(_transactionAt.getTime()));
        values.put("transferredat", String.valueOf(_transferredAt.getTime()));

        // Only the transaction amount's currency is stored, and on reload both amounts receive it.
        values.put("currencyid", _transactionAmount.getCurrency().getId());

        return values;
    }
}
