/*
 * Models one card or deposit statement entry and maps it to and from a row of the statements
 * table. The cursor constructor rebuilds an entry from a row, resolving its account through the
 * deposit or card repository by the stored type, while the two DTO constructors build fresh
 * entries from service data. Most setters mark the entity changed only when the value differs, and
 * saveChanges writes the row through the shared data context and then reports the result to the
 * statement repository.
 */
package net.gartavex.objectmodel;

import app.payment.StatementType;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementDto;

import java.math.BigDecimal;
import java.util.Date;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class Statement extends Entity {

    // region Private Fields
    private StatementType _type;
    private FinancialAccount _financialAccount;
    private Amount _changeAmount = new Amount();
    private Amount _withdrawable = new Amount();
    private Date _committedAt;

    private String _serverNote = "";
    private String _clientNote = "";
    private String _statementNumber = "";

    private String statementId = "";
    // endregion

    // region Constructors
    public Statement() {
        super();
    }

    public Statement(Cursor reader) {
        super(reader);

        int financialAccountId = reader.getInt(reader.getColumnIndex("financialaccountid"));
        _type = StatementType.valueOf(reader.getString(reader.getColumnIndex("type")));
        // The type is read first because it picks the repository: deposit statements look up their
        // account in the deposit repository, and every other type looks it up in the card
        // repository.
        if (_type == StatementType.DepositStatement)
            _financialAccount = (FinancialAccount) DepositRepository.getCurrent().get(financialAccountId);
        else
            _financialAccount = (FinancialAccount) CardRepository.getCurrent().get(financialAccountId);
        // Both amounts take their currency from the one currencyid column, which getContentValues
        // fills from the change amount, so after a reload the two amounts share that currency.
        _changeAmount = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("changeamount")))
                , reader.getInt(reader.getColumnIndex("currencyid")));
        _withdrawable = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("withdrawable")))
                , reader.getInt(reader.getColumnIndex("currencyid")));
        // committedat holds epoch milliseconds as text, as getContentValues writes it; for example
        // the string 1000 becomes one second after the epoch.
        _committedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("committedat"))));
        _serverNote = reader.getString(reader.getColumnIndex("servernote"));
        _clientNote = reader.getString(reader.getColumnIndex("clientnote"));
        _statementNumber = reader.getString(reader.getColumnIndex("statementnumber"));
        statementId = reader.getString(reader.getColumnIndex("statementId"));

    }
    // endregion

    // region Properties
    public StatementType getType() {
        return _type;
    }

    public void setType(StatementType value) {
        this._type = value;
    }

    public FinancialAccount getFinancialAccount() {
        return _financialAccount;
    }

    public void setFinancialAccount(FinancialAccount value) {
        this._financialAccount = value;
    }

    /**
     * Builds a card entry: the DTO amount becomes the change amount and its balance the
     * withdrawable amount, both in the given currency, and statementId stays empty.
     */
    public Statement(Card card, CardStatementDto statementDto, String currency) {
        setType(StatementType.CardStatement);
        setFinancialAccount(card);
        // The DTO value reaches BigDecimal through its decimal string form, so the result keeps
        // the decimal digits the DTO holds. For example, 0.1 stays 0.1.
        setChangeAmount(new Amount(new BigDecimal(BigDecimal.valueOf(statementDto.getAmount().doubleValue()).stripTrailingZeros().toPlainString()), currency));
        setWithdrawable(new Amount(new BigDecimal(BigDecimal.valueOf(statementDto.getBalance().doubleValue()).stripTrailingZeros().toPlainString()), currency));
        setCommittedAt(statementDto.getTransactionDate());
        setStatementNumber(statementDto.getStatementNumber());
    }

    /**
     * Builds a deposit entry: here the DTO balance becomes the change amount and the available
     * balance the withdrawable one, while the DTO id and note fill statementId and the client note
     * and the statement number stays empty.
     */
    public Statement(Deposit deposit, DepositStatementDto depositStatementDto, String currency) {
        setType(StatementType.DepositStatement);
        setFinancialAccount(deposit);
        setChangeAmount(new Amount(new BigDecimal(BigDecimal.valueOf(depositStatementDto.getBalance().doubleValue()).stripTrailingZeros().toPlainString()), currency));
        setWithdrawable(new Amount(new BigDecimal(BigDecimal.valueOf(depositStatementDto.getAvailableBalance().doubleValue()).stripTrailingZeros().toPlainString()), currency));
        setCommittedAt(depositStatementDto.getTransactionDate());
        setStatementId(depositStatementDto.getId());
        setClientNote(depositStatementDto.getNote());

    }

    public Amount getChangeAmount() {
        return _changeAmount;
    }

    public void setChangeAmount(Amount value) {
        // A null field is always replaced; otherwise the entity is marked changed only when
        // Amount.equals reports a difference.
        if (this._changeAmount == null || !this._changeAmount.equals(value)) {
            this._changeAmount = value;
            setChanged();
        }
    }

    public Amount getWithdrawable() {
        return _withdrawable;
    }

    public void setWithdrawable(Amount value) {
        if (this._withdrawable == null || !this._withdrawable.equals(value)) {
            this._withdrawable = value;
            setChanged();
        }
    }

    public Date getCommittedAt() {
        return _committedAt;
    }

    public void setCommittedAt(Date value) {
        // After the first assignment the new value is compared by millisecond time, so it must not
        // be null from then on.
        if (this._committedAt == null) {
            this._committedAt = value;
            setChanged();
        } else {
            if (this._committedAt.getTime() != value.getTime()) {
                this._committedAt = value;
                setChanged();
            }
        }
    }

    public String getServerNote() {
        return _serverNote;
    }

    public void setServerNote(String value) {
        // equals is called on the current note, so the field must hold a string here; an equal
        // value leaves the changed flag as it was.
        if (!this._serverNote.equals(value)) {
            this._serverNote = value;
            setChanged();
        }
    }

    public String getClientNote() {
        return _clientNote;
    }

    public void setClientNote(String value) {
        if (!this._clientNote.equals(value)) {
            this._clientNote = value;
            setChanged();
        }
    }

    public String getStatementNumber() {
        return _statementNumber;
    }

    public void setStatementNumber(String value) {
        if (!this._statementNumber.equals(value)) {
            this._statementNumber = value;
            setChanged();
        }
    }

    public String getStatementId() {
        return statementId;
    }

    /**
     * Unlike the other setters, this one neither compares values nor calls setChanged.
     */
    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    // endregion

    @Override
    public void saveChanges() {
        saveChanges(false, true);
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        Statement value = this;
        DataContext.getCurrent().open();
        boolean success = DataContext.getCurrent().update(StatementRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();

        // The changed flag is cleared only after a successful write when entity observers are not
        // to be notified; otherwise it stays set.
        if (hasChanged() && success && !notifyEntityObservers)
            clearChanged();
        // The repository receives this statement on success and null when the update failed.
        if (notifyRepositoryObservers)
            StatementRepository.getCurrent().itemChanged(!success ? null : value, true);
    }


    @Override
    public String toString() {
        // The account and commit date must be set, as both are dereferenced; the amount shows only
        // as null or ENCODED, never its value.
        return "Statement{" + '\n' +
                "id= '" + statementId + "'" + '\n' +
                "type= '" + _type + "'" + '\n' +
                "financial account id= '" + _financialAccount.getNumber() + "'" + '\n' +
                "amount= '" + (_changeAmount == null ? "null" : "ENCODED") + "'" + '\n' +
                "committed at= '" + String.valueOf(_committedAt.getTime()) + "'" + '\n' +
                '}';
    }

    // region Entity Implementation
    @Override
    public ContentValues getContentValues() {

        ContentValues values = new ContentValues();

        values.put("financialaccountid", _financialAccount.getId());
        values.put("type", _type.toString());
        values.put("changeamount", String.valueOf(_changeAmount.getValue()));
        values.put("withdrawable", String.valueOf(_withdrawable.getValue()));
        values.put("committedat", String.valueOf(_committedAt.getTime()));
        values.put("servernote", _serverNote);
        values.put("clientnote", _clientNote);
        // Only the change amount's currency is stored, with -1 when it has none.
        values.put("currencyid", _changeAmount.getCurrency() == null ? -1 : _changeAmount.getCurrency().getId());
        values.put("statementnumber", _statementNumber);
        values.put("statementId", statementId);
        return values;
    }

    @Override
    public String[] getColumnNames() {
        // This list must include every column the cursor constructor reads, since the repository
        // selects only these columns.
        String[] columns = {"_id", "financialaccountid", "type", "changeamount", "withdrawable", "committedat", "servernote", "clientnote", "currencyid", "statementnumber", "statementId"};
        return columns;
    }
    // endregion

}
