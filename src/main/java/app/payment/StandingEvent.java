/*
 * Represents one event of a standing order and maps it to and from a row of the standingevents
 * table. An event is built from a stored row, with its order resolved through a
 * StandingOrderRepository, or from a DepositInfoDto. In the DTO case each incoming value is
 * compared against the field's starting value, and setChanged is raised when they differ. Amounts
 * are kept as BigDecimal and stored as text, and dates are stored as millisecond strings. persist
 * writes the row and, when asked, passes the outcome to the StandingEventRepository singleton.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import com.ixnolin.banking.dto.DepositInfoDto;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Defines a single event for a standing order.
 */
@SuppressWarnings("WeakerAccess")
public final class StandingEvent extends Record {

    private StandingOrder standingOrder;
    private String        documentNumber = "";
    private String        status         = "";
    private boolean success;

    /**
     * These -1 amounts and epoch-zero dates are the starting values that the DTO constructor
     * compares incoming values against, so a DTO amount of -1 counts as unchanged.
     */
    private BigDecimal transactionAmount = new BigDecimal(-1);
    private BigDecimal transferredAmount = new BigDecimal(-1);;
    private Date transactionAt = new Date(0L);
    private Date transferredAt = new Date(0L);

    private int tryCount;

    /**
     * Constructs an empty {@link StandingEvent} instance.
     */
    public StandingEvent() {
    }

    /**
     * Constructs a {link StandingEvent} instance using the values extracted from the given
     * {@link android.database.Cursor}.
     *
     * @param cursor A {@link android.database.Cursor} containing the column values used to
     *               construct this instance.
     */
    public StandingEvent(Cursor cursor, StandingOrderRepository standingOrderRepository) {
        super(cursor);

        // The order is looked up by its stored id in the repository passed in.
        // StandingEventRepository creates that repository before it reads any rows.
        standingOrder = (StandingOrder) standingOrderRepository.findById(cursor.getInt(cursor.getColumnIndex("standingorderid")));
        documentNumber = cursor.getString(cursor.getColumnIndex("documentnumber"));
        status = cursor.getString(cursor.getColumnIndex("status"));
        // issuccess is stored as an integer, and any non-zero value reads as true.
        success = cursor.getInt(cursor.getColumnIndex("issuccess")) != 0;
        tryCount = cursor.getInt(cursor.getColumnIndex("trycount"));
        // Amounts are stored as decimal strings, so "12.5" reads back as 12.5 with scale 1. A
        // non-numeric string throws NumberFormatException.
        transactionAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("transactionamount")));
        transferredAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("transferredamount")));
        // Dates are stored as millisecond strings and parsed with Long.parseLong, so "0" gives the
        // epoch.
        transactionAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("transactionat"))));
        transferredAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("transferredat"))));
}

    public StandingEvent(DepositInfoDto depositInfoDto, StandingOrder standingOrder) {
        this.standingOrder = standingOrder;

        {
            String documentNumber = depositInfoDto.getTitle();
            // A string field is replaced and marked changed only when the DTO supplies a non-null
            // value that differs from the current one. Because the fields start as "", a null or
            // empty title leaves the event unchanged.
            if ((documentNumber != null) && !this.documentNumber.equals(documentNumber)) {
                this.documentNumber = documentNumber;
                setChanged();
            }
        }

        {
            String status = depositInfoDto.getOwner();
            if ((status != null) && !this.status.equals(status)) {
                this.status = status;
                setChanged();
            }
        }
        // success and tryCount are copied without change tracking. The code must be a decimal
        // integer, otherwise Integer.parseInt throws NumberFormatException, which the detail
        // callback reports as an exception event.
        this.success = depositInfoDto.getActive();
        this.tryCount = Integer.parseInt(depositInfoDto.getCode());
        {
            // The double is converted through its shortest decimal string, so 0.1 stays 0.1.
            // BigDecimal.equals also compares scale, so 1 and 1.0 count as different.
            BigDecimal transactionAmount = new BigDecimal(BigDecimal.valueOf(depositInfoDto.getBalance().doubleValue()).stripTrailingZeros().toPlainString());
            if (!this.transactionAmount.equals(transactionAmount)) {
                this.transactionAmount = transactionAmount;
                setChanged();
            }
        }
        {
            // The conversion goes through a plain string. A rate of 100.0 first becomes 1E+2
            // through stripTrailingZeros, and toPlainString turns that into 100 with scale 0
            // before the comparison.
            BigDecimal transferredAmount = new BigDecimal(BigDecimal.valueOf(depositInfoDto.getRate().doubleValue()).stripTrailingZeros().toPlainString());
            if (!this.transferredAmount.equals(transferredAmount)) {
                this.transferredAmount = transferredAmount;
                setChanged();
            }
        }
        {
            Date transactionAt = depositInfoDto.getOpenDate();
            // Dates follow the same non-null-and-different rule, so an incoming date equal to the
            // epoch start counts as unchanged.
            if ((transactionAt != null) && !this.transactionAt.equals(transactionAt)) {
                this.transactionAt = transactionAt;
                setChanged();
            }
        }
        {
            Date transferredAt = depositInfoDto.getCloseDate();
            if ((transferredAt != null) && !this.transferredAt.equals(transferredAt)) {
                this.transferredAt = transferredAt;
                setChanged();
            }
        }
    }

    /**
     * Stores this {@link StandingEvent}.
     */
    @Override
    public final void save() {
        // Saving updates the repository list as well as the row.
        persist(false, true);
    }

    @Override
    public final void persist(boolean incremental, boolean persistRepository) {
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(StandingEventRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();

        // The changed flag is cleared only on a successful, non-incremental write of a changed
        // record. A caller that passes persistRepository false leaves the in-memory list
        // untouched.
        if (hasChanged() && updated && !incremental) clearChanged();
        if (persistRepository) StandingEventRepository.getInstance().update(updated ? this : null);
    }

    public final StandingOrder getStandingOrder() {
        return standingOrder;
    }

    public final String getDocumentNumber() {
        return documentNumber;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // standingOrder must be set, because its id is read directly. Amounts go out through
        // BigDecimal.toString, which can use exponent notation, and the cursor constructor's
        // BigDecimal(String) accepts that form.
        contentValues.put("standingorderid", standingOrder.getId());
        contentValues.put("documentnumber", documentNumber);
        contentValues.put("status", status);
        // SQLite keeps the boolean as 1 or 0, and the cursor constructor reads it back with
        // getInt.
        contentValues.put("issuccess", success);
        contentValues.put("trycount", tryCount);
        contentValues.put("transactionamount", String.valueOf(transactionAmount));
        contentValues.put("transferredamount", String.valueOf(transferredAmount));
        contentValues.put("transactionat", String.valueOf(transactionAt.getTime()));
        contentValues.put("transferredat", String.valueOf(transferredAt.getTime()));
        return contentValues;
    }

    public final String getStatus() {
        return status;
    }

    public final BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public final BigDecimal getTransferredAmount() {
        return transferredAmount;
    }

    public final Date getTransactionAt() {
        return transactionAt;
    }

    public final Date getTransferredAt() {
        return transferredAt;
    }

    @Override
    public final String toString() {
        // The event is shown by its document number, which is "" when none was supplied.
        return documentNumber;
    }
}
