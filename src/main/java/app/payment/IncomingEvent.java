/*
 * Holds one incoming auto-transfer event and converts it between three forms: a database row, a
 * server transfer object, and ContentValues for writing back. The cursor constructor and
 * toContentValues use the same column names and encodings, with amounts as decimal strings and
 * times as millisecond strings. The transfer-object constructor resolves or creates both deposits
 * and marks the record changed for each field that differs from its initial value. persist writes
 * the row and reports the outcome to IncomingEventRepository, clearing the changed flag only after
 * a successful, unforced update.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import com.ixnolin.banking.dto.DestinationAutoTransferDetailDto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Represents an incoming event record for auto-transfer instructions
 */
public final class IncomingEvent 
    extends Record {
    
    /**
     * These initial values are the baseline for the transfer-object constructor. A field marks the
     * record changed only when the incoming value is non-null and differs, so a null serial leaves
     * the empty string in place.
     */
    private String orderSerial = "";
    private String eventSerial = "";
    private String documentNumber = "";
    private String status = "";
    /**
     * Built from an int, so these have scale 0 and compare equal to an incoming amount that
     * reduces to -1, which then leaves the changed flag untouched.
     */
    private BigDecimal transactionAmount = new BigDecimal(-1);
    private BigDecimal transferredAmount = new BigDecimal(-1);
    /**
     * A null incoming date keeps the epoch value, which is then stored as the string 0.
     */
    private Date transactionAt = new Date(0);
    private Date transferredAt = new Date(0);
    private Account source;
    private Account target;
    private boolean success;
    private int tryCount;
    
    /**
     * Constructs an incoming event.
     */
    public IncomingEvent() {
    }
    
    /**
     * Constructs an event from a database cursor
     * @param cursor database cursor
     * @param deposits repository of deposits
     */
    public IncomingEvent(Cursor cursor, 
                         DepositRepository deposits) {
        super(cursor);
        
        // Rows refer to deposits by id, and the deposit repository resolves those ids to Account
        // objects.
        this.source = (Account) deposits.findById(cursor.getInt(cursor.getColumnIndex("sourceid")));
        this.target = (Account) deposits.findById(cursor.getInt(cursor.getColumnIndex("targetid")));
        
        this.orderSerial = cursor.getString(cursor.getColumnIndex("orderserial"));
        this.eventSerial = cursor.getString(cursor.getColumnIndex("eventserial"));
        this.documentNumber = cursor.getString(cursor.getColumnIndex("documentnumber"));
        this.status = cursor.getString(cursor.getColumnIndex("status"));
        // The success flag is kept as an integer column, and any nonzero value reads as true.
        this.success = cursor.getInt(cursor.getColumnIndex("issuccess")) != 0;
        this.tryCount = cursor.getInt(cursor.getColumnIndex("trycount"));
        // Amounts and times are parsed from text, so a null or non-numeric column makes
        // construction throw.
        this.transactionAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("transactionamount")));
        this.transferredAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("transferredamount")));
        this.transactionAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("transactionat"))));
        this.transferredAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("transferredat"))));
    }
    
    /**
     * Constructs an event from an auto-transfer instruction transfer object
     * @param dto auto-transfer instruction transfer object
     * @param deposits repository of deposits
     */
    public IncomingEvent(DestinationAutoTransferDetailDto dto, 
                         DepositRepository deposits) {

        // A deposit the repository does not know is inserted first, and the inserted result is
        // what the event keeps. The source is created as a server profile, and the target as a
        // client profile with an empty name.
        if (deposits.findDeposit(dto.getSourceDeposit()) == null) {
            this.source = (Account) deposits.insert((Record) Account.create(dto.getSourceDeposit(), ProfileOrigin.Server));
        }
        else {
            this.source = deposits.findDeposit(dto.getSourceDeposit());
        }
        
        if (deposits.findDeposit(dto.getDestinationDeposit()) == null) {
            this.target = (Account) deposits.insert((Record) Account.createNamed(dto.getDestinationDeposit(), "", ProfileOrigin.Client));
        }
        else {
            this.target = deposits.findDeposit(dto.getDestinationDeposit());
        }

        String sorderserial = dto.getSerial();
        if ((sorderserial != null) && !this.orderSerial.equals(sorderserial)) {
            this.orderSerial = sorderserial;
            this.setChanged();
        }

        String seventserial = dto.getTransactionSerial();
        if ((seventserial != null) && !this.eventSerial.equals(seventserial)) {
            this.eventSerial = seventserial;
            this.setChanged();
        }

        String sdocumentnumber = dto.getDocNumber();
        if ((sdocumentnumber != null) && !this.documentNumber.equals(sdocumentnumber)) {
            this.documentNumber = sdocumentnumber;
            this.setChanged();
        }

        String sstatus = dto.getAutoWithdrawalType();
        if ((sstatus != null) && !this.status.equals(sstatus)) {
            this.status = sstatus;
            this.setChanged();
        }

        // These two are assigned without marking the record changed, unlike the compared fields
        // around them. The try count always restarts at 0.
        this.success = dto.getSuccessful();
        this.tryCount = 0;

        // The amount passes through a double and is converted from its shortest decimal string,
        // so 0.1 stays 0.1. equals also compares scale, so 1.0 and 1 count as different.
        BigDecimal dtransactionamount = new BigDecimal(BigDecimal.valueOf(dto.getRequestedAmount().doubleValue()).stripTrailingZeros().toPlainString());
        if (!this.transactionAmount.equals(dtransactionamount)) {
            this.transactionAmount = dtransactionamount;
            this.setChanged();
        }

        // Example: a transferred amount of 1000.00 becomes the double 1000.0, is stripped to 1E+3,
        // and toPlainString turns that into 1000, so the stored string has no exponent.
        BigDecimal dtransferredamount = new BigDecimal(BigDecimal.valueOf(dto.getTransferredAmount().doubleValue()).stripTrailingZeros().toPlainString());
        if (!this.transferredAmount.equals(dtransferredamount)) {
            this.transferredAmount = dtransferredamount;
            this.setChanged();
        }

        Date dtransactionat = dto.getTransactionDate();
        if ((dtransactionat != null) && !this.transactionAt.equals(dtransactionat)) {
            this.transactionAt = dtransactionat;
            this.setChanged();
        }

        Date dtransferredat = dto.getTransferredDate();
        if ((dtransferredat != null) && !this.transferredAt.equals(dtransferredat)) {
            this.transferredAt = dtransferredat;
            this.setChanged();
        }
    }

    /** 
     * @see app.registry.database.Record#save()
     */
    @Override
    public void save() {
        // Saving is an unforced persist, so a successful update clears the changed flag.
        this.persist(false, true);
    }

    /** 
     * @see app.registry.database.Record#persist(boolean, boolean)
     */
    @Override
    public void persist(boolean force,
                        boolean overwrite) {
        // The connection is opened and closed around this single update.
        DatabaseManager.getInstance().open();
        
        boolean updated = DatabaseManager.getInstance().update(IncomingEventRepository.getInstance().getTableName(), 
                                                               this);
        DatabaseManager.getInstance().close();
        
        // A forced persist leaves the changed flag set even after a successful write.
        if ((this.hasChanged()) && updated && !force) {
            this.clearChanged();
        }
        
        // The repository is told about the outcome either way; a failed update passes null instead
        // of this record.
        IncomingEventRepository.getInstance().update(updated? this : null);
    }

    /**
     * Accesses the target deposit of event.
     * @return event's target deposit
     */
    public Account getTarget() {
        return this.target;
    }

    /**
     * Accesses the order serial of event.
     * @return event's order serial
     */
    public String getOrderSerial() {
        return this.orderSerial;
    }

    /** 
     * @see app.registry.database.Record#toContentValues()
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Deposits are stored by id, which the cursor constructor resolves back; source and target
        // must both be set before writing.
        values.put("sourceid", this.source.getId());
        values.put("targetid", this.target.getId());
        values.put("orderserial", this.orderSerial);
        values.put("eventserial", this.eventSerial);
        values.put("documentnumber", this.documentNumber);
        values.put("status", this.status);
        values.put("issuccess", this.success);
        values.put("trycount", this.tryCount);
        values.put("transactionamount", String.valueOf(this.transactionAmount));
        values.put("transferredamount", String.valueOf(this.transferredAmount));
        // Times are stored as millisecond counts in text, the form Long.parseLong reads back in
        // the cursor constructor.
        values.put("transactionat", String.valueOf(this.transactionAt.getTime()));
        values.put("transferredat", String.valueOf(this.transferredAt.getTime()));
        
        return values;
    }

    /**
     * Accesses the event serial.
     * @return event serial
     */
    public String getEventSerial() {
        return this.eventSerial;
    }

    /**
     * Accesses the document number of event.
     * @return event's document number
     */
    public String getDocumentNumber() {
        return this.documentNumber;
    }

    /**
     * Indicates whether the event was successful.
     * @return true if successful
     */
    public boolean isSuccess() {
        return this.success;
    }

    /**
     * Accesses the transaction amount.
     * @return transaction amount
     */
    public BigDecimal getTransactionAmount() {
        return this.transactionAmount;
    }

    /**
     * Accesses the transferred amount.
     * @return transferred amount
     */
    public BigDecimal getTransferredAmount() {
        return this.transferredAmount;
    }

    /**
     * Accesses the transaction time.
     * @return transaction time
     */
    public Date getTransactionAt() {
        return this.transactionAt;
    }

    /**
     * Accesses the transfer time.
     * @return transfer time
     */
    public Date getTransferredAt() {
        return this.transferredAt;
    }

    /** 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.documentNumber;
    }
    
}
