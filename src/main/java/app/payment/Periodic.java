/*
 * Holds one periodic request tied to an account, made of a request type, a period unit and a
 * count, and maps it to and from a row of the periodics table. An instance is built from a stored
 * row while the repository loads, or from a request DTO whose strings are matched to enum
 * constants. persist writes the row and then passes the outcome to the PeriodicRepository
 * singleton, so that repository must be reachable whenever a record is stored.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import com.ixnolin.banking.dto.PeriodicRequestDto;

@SuppressWarnings("WeakerAccess")
public final class Periodic extends Record {
    private Account     deposit;
    private PeriodicType type;
    private Period durationType;
    private int     durationSize;

    /**
     * Constructs an empty {@link app.payment.Periodic} instance.
     */
    public Periodic() {
    }

    /**
     * Constructs a {link app.payment.Periodic} instance using the values extracted from the given
     * {@link android.database.Cursor}.
     *
     * @param cursor A {@link android.database.Cursor} containing the column values used to
     *               construct this instance.
     */
    public Periodic(Cursor cursor, DepositRepository depositRepository) {
        super(cursor);

        // The account is looked up by the stored depositid in the repository passed in, so
        // deposits must already be loaded, and the cast expects the found record to be an Account.
        deposit = (Account) depositRepository.findById(cursor.getInt(cursor.getColumnIndex("depositid")));
        // The type and durationtype columns hold the enum constant names that toContentValues
        // writes. A name that matches no constant makes valueOf throw IllegalArgumentException.
        type = PeriodicType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        durationType = Period.valueOf(cursor.getString(cursor.getColumnIndex("durationtype")));
        durationSize = cursor.getInt(cursor.getColumnIndex("durationsize"));
    }

    public Periodic(PeriodicRequestDto periodicRequestDto) {
        deposit = DepositRepository.getInstance().findDeposit(periodicRequestDto.getDepositNumber());
        // The request type is uppercased before the comparison, so "bill_service" maps to
        // PeriodicalStatement. Any other value, such as "balance", falls through to
        // PeriodicalBalance.
        if (periodicRequestDto.getRequestType().toUpperCase().equals("BILL_SERVICE"))
            type = PeriodicType.PeriodicalStatement;
        else
            type = PeriodicType.PeriodicalBalance;

        // The period uses the same case-insensitive matching: "weekly" gives Weekly, while an
        // unrecognized value such as "yearly" falls through to Monthly.
        if (periodicRequestDto.getDurationType().toUpperCase().equals("DAILY"))
            durationType = Period.Daily;
        else if (periodicRequestDto.getDurationType().toUpperCase().equals("WEEKLY"))
            durationType = Period.Weekly;
        else
            durationType = Period.Monthly;

        durationSize = periodicRequestDto.getDurationLength().shortValue();
    }

    public final void setDeposit(Account deposit) {
        this.deposit = deposit;
    }

    public final void setDurationType(Period durationType) {
        this.durationType = durationType;
    }

    /**
     * Sets the type of this instance.
     *
     * @param type The new {@link app.payment.PeriodicType} value of this instance.
     */
    public final void setType(PeriodicType type) {
        this.type = type;
    }

    @Override
    public final void persist(boolean incremental, boolean persistRepository) {
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(PeriodicRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();

        //noinspection Duplicates
        if (hasChanged() && updated && !incremental) clearChanged();
        // The changed flag is cleared only when the record had changes, the row update succeeded
        // and the call is not incremental, so an incremental or failed write leaves it set.
        // persistRepository is not read here: the repository gets this record on success and null
        // on failure.
        PeriodicRepository.getInstance().update(updated ? this : null);
    }

    /**
     * @return the {@link app.payment.Deposit} that defines the account.
     */
    public final Account getDeposit() {
        return deposit;
    }

    /**
     * @return the {@link app.payment.PeriodicType} of this instance.
     */
    public final PeriodicType getType() {
        return type;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // deposit must be set, because its id is read directly. The enums are stored through
        // toString, which for PeriodicType is the constant name that the cursor constructor passes
        // back to valueOf.
        contentValues.put("depositid", deposit.getId());
        contentValues.put("type", type.toString());
        contentValues.put("durationtype", durationType.toString());
        contentValues.put("durationsize", durationSize);
        return contentValues;
    }

    public final Period getDurationType() {
        return durationType;
    }

    public final int getDurationSize() {
        return durationSize;
    }

    public final void resetDurationSize() {
        // Sets the count back to one and leaves the period unit as it is.
        durationSize = 1;
    }

    @Override
    public final String toString() {
        // Concatenating with an empty string gives the constant name, e.g. "PeriodicalBalance", or
        // "null" when no type is set.
        return "" + type;
    }
}
