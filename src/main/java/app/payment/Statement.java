/*
 * A statement line for a deposit or card account, kept in the "statements" table and mirrored in
 * StatementStore's list. It is built either from a bank DTO or from a database cursor. The private
 * setters mark the record changed only when a value really differs. persist writes the row, clears
 * the changed mark on success unless told to keep it, and passes the outcome to StatementStore.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;

import com.ixnolin.banking.dto.CardStatement;
import com.ixnolin.banking.dto.DepositStatementDto;

import java.math.BigDecimal;
import java.util.Date;

public final class Statement extends Record {

    private StatementType type;

    private Account2 account;

    /**
     * Both amounts start at -1, so the first DTO amount other than -1 marks the record changed.
     */
    private BigDecimal changeAmount = new BigDecimal(-1);

    private BigDecimal withdrawable = new BigDecimal(-1);

    /**
     * toContentValues reads this date, so a statement must have one before it is written.
     */
    private java.util.Date committedAt;

    private String serverNote = "";

    private String clientNote = "";

    /**
     * Leaves type, account and date unset; StatementStore creates one of these before its query.
     */
    public Statement()
    {
    }

    public Statement(final Account owner, final DepositStatementDto dto)
    {
        this.type = StatementType.DepositStatement;
        this.account = owner;
        // For deposit lines the change amount is the DTO's balance and withdrawable is its
        // available balance; card lines use amount and balance. Each value passes through a double
        // and then stripTrailingZeros and toPlainString, e.g. 1500.00 becomes 1500 with scale 0,
        // so equal values from a later DTO compare equal in the setters.
        this.setChangeAmount(new BigDecimal(BigDecimal.valueOf(dto.getBalance().doubleValue()).stripTrailingZeros().toPlainString()));
        this.setWithdrawable(new BigDecimal(BigDecimal.valueOf(dto.getAvailableBalance().doubleValue()).stripTrailingZeros().toPlainString()));
        this.setCommittedAt(dto.getDate());
    }

    public Statement(final Account3 owner, final CardStatement dto)
    {
        this.type = StatementType.CardStatement;
        this.account = owner;
        this.setChangeAmount(new BigDecimal(BigDecimal.valueOf(dto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()));
        this.setWithdrawable(new BigDecimal(BigDecimal.valueOf(dto.getBalance().doubleValue()).stripTrailingZeros().toPlainString()));
        this.setCommittedAt(dto.getDate());
    }

    public Statement(final Cursor cursor)
    {
        super(cursor);
        final int accountId = cursor.getInt(cursor.getColumnIndex("financialaccountid"));
        // Parses the constant name that toContentValues wrote; an unknown name throws
        // IllegalArgumentException.
        this.type = StatementType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        // Any type other than DepositStatement is looked up in CardRepository.
        this.account = (Account2)((this.type != StatementType.DepositStatement)
            ? CardRepository.getInstance().findById(accountId) : DepositRepository.getInstance().findById(accountId));
        this.changeAmount = new BigDecimal(cursor.getString(cursor.getColumnIndex("changeamount")));
        this.withdrawable = new BigDecimal(cursor.getString(cursor.getColumnIndex("withdrawable")));
        // The column holds epoch milliseconds as text.
        this.committedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("committedat"))));
        this.serverNote = cursor.getString(cursor.getColumnIndex("servernote"));
        this.clientNote = cursor.getString(cursor.getColumnIndex("clientnote"));
    }

    /**
     * BigDecimal.equals also compares scale, so 15.0 and 15 count as a change.
     */
    private void setChangeAmount(final BigDecimal amount)
    {
        if (!this.changeAmount.equals(amount))
        {
            this.changeAmount = amount;
            this.setChanged();
        }
    }

    /**
     * The first date always marks a change; later dates mark one only when the millisecond value
     * differs.
     */
    private void setCommittedAt(final Date date)
    {
        if (this.committedAt == null)
        {
            this.committedAt = date;
            this.setChanged();
        }
        else if (this.committedAt.getTime() != date.getTime())
        {
            this.committedAt = date;
            this.setChanged();
        }
    }

    private void setWithdrawable(final BigDecimal amount)
    {
        if (!this.withdrawable.equals(amount))
        {
            this.withdrawable = amount;
            this.setChanged();
        }
    }

    @Override
    public final void save()
    {
        this.persist(false, true);
    }

    public final void setClientNote(final String clientNote)
    {
        if (!this.clientNote.equals(clientNote))
        {
            this.clientNote = clientNote;
            this.setChanged();
        }
    }

    @Override
    public final void persist(final boolean keepState, final boolean updateStore)
    {
        // The database is opened for the update and closed right after it. The boolean result then
        // decides both the changed mark and what the store receives.
        DatabaseManager.getInstance().open2();
        boolean success = DatabaseManager.getInstance()
            .update(StatementStore.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (this.hasChanged() && success && !keepState)
        {
            this.clearChanged();
        }
        if (updateStore)
        {
            // On failure the store gets null instead of this record.
            StatementStore.getInstance().update(success ? this : null);
        }
    }

    public final StatementType getType()
    {
        return this.type;
    }

    public final Account2 getAccount()
    {
        return this.account;
    }

    @Override
    public final ContentValues toContentValues()
    {
        final ContentValues values = new ContentValues();
        values.put("financialaccountid", this.account.getId());
        values.put("type", this.type.toString());
        // BigDecimal.toString gives text, possibly in exponent form, that the cursor constructor's
        // new BigDecimal parses back to the same value.
        values.put("changeamount", String.valueOf(this.changeAmount));
        values.put("withdrawable", String.valueOf(this.withdrawable));
        values.put("committedat", String.valueOf(this.committedAt.getTime()));
        values.put("servernote", this.serverNote);
        values.put("clientnote", this.clientNote);
        return values;
    }

    public final BigDecimal getChangeAmount()
    {
        return this.changeAmount;
    }

    public final BigDecimal getWithdrawable()
    {
        return this.withdrawable;
    }

    public final Date getCommittedAt()
    {
        return this.committedAt;
    }

    public final String getClientNote()
    {
        return this.clientNote;
    }

    @Override
    public final String toString()
    {
        // Shows the owning account's getName3 value, so a statement with no account throws here.
        return this.account.getName3();
    }
}
