/*
 * Holds one card's stored state (number, name, currency, type, balances, flags) as a database
 * record and starts its remote balance and statement requests. Instances come from a Cursor row,
 * from a Card plus a currency lookup, or from the create factories. Setters mark the record
 * changed only when a value differs, and persist writes it through DatabaseManager and reports to
 * CardRepository. loadData queues one exchange at a time behind the loading flag, which stays set
 * until clearUpdating runs, while refreshBalanceFields sets loaded. getCardStatements reads this
 * card's statements from StatementStore, newest first.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.bank.request.ExchangeCallback;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;

import com.ixnolin.banking.dto.Card;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class Account3
extends Record
implements Account2 {
    /**
     * create calls equals on number, and setName, setWithdrawable and setNetDeposited call equals
     * on the current value, so these rely on the Defaults values being non-null.
     */
    private String number = Defaults.getDefaultValue(String.class);
    private String name = Defaults.getDefaultValue(String.class);
    /**
     * The no-arg constructor leaves currency, accountType and ownership null. toContentValues
     * reads all three without a check, so they must be set before saving.
     */
    private Currency currency;
    private CardNetwork accountType;
    private BigDecimal withdrawable = Defaults.getDefaultValue(BigDecimal.class);
    private BigDecimal netDeposited = Defaults.getDefaultValue(BigDecimal.class);
    private Date updatedAt = Defaults.getDefaultValue(Date.class);
    private boolean removed;
    private boolean active;
    private ProfileOrigin ownership;
    private boolean preferred;
    /**
     * note, prefix and suffix are kept in memory only. toContentValues writes none of them, and
     * the Cursor constructor resets them to their literals.
     */
    private String note;
    private String prefix;
    private String suffix;
    /**
     * One listener per account, shared by every balance request that loadData queues.
     */
    private ExchangeCallback balanceCallback;
    /**
     * refreshBalanceFields sets loaded. loading guards loadData and is cleared only through
     * clearUpdating.
     */
    boolean loaded;
    boolean loading;

    public Account3() {
        this.note = "";
        this.prefix = "0000";
        this.suffix = "0000";
        this.balanceCallback = new BalanceListener(this);
    }

    /**
     * Builds an unsaved card from a server Card with IRR currency, Domestic type, Server
     * ownership, -1 for both balances and the current time as updatedAt, while name keeps its
     * Defaults value. Fields are assigned directly, so no change is marked.
     */
    public Account3(Card card, CurrencyRepository currencyRepository) {
        this.note = "";
        this.prefix = "0000";
        this.suffix = "0000";
        this.balanceCallback = new BalanceListener(this);
        this.number = card.getCardNumber();
        this.currency = currencyRepository.findByNameOrCode("IRR");
        this.accountType = CardNetwork.Domestic;
        this.withdrawable = new BigDecimal("-1");
        this.netDeposited = new BigDecimal("-1");
        this.ownership = ProfileOrigin.Server;
        this.updatedAt = Calendar.getInstance().getTime();
    }

    /**
     * Reads one row whose column names match toContentValues. Balances are parsed from decimal
     * text and updatedat from a millisecond count stored as text. type and ownership go through
     * valueOf, so a stored name outside CardNetwork or ProfileOrigin throws
     * IllegalArgumentException.
     */
    public Account3(Cursor cursor, CurrencyRepository currencyRepository) {
        super(cursor);
        this.note = "";
        this.prefix = "0000";
        this.suffix = "0000";
        this.balanceCallback = new BalanceListener(this);
        this.number = cursor.getString(cursor.getColumnIndex("number"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.currency = (Currency)currencyRepository.findById(cursor.getInt(cursor.getColumnIndex("currencyid")));
        this.accountType = CardNetwork.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        this.withdrawable = new BigDecimal(cursor.getString(cursor.getColumnIndex("withdrawable")));
        this.netDeposited = new BigDecimal(cursor.getString(cursor.getColumnIndex("netdeposited")));
        this.updatedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("updatedat"))));
        boolean defaultPreferred = false;
        // Flags are stored as integers, and any nonzero value reads as true.
        this.active = cursor.getInt(cursor.getColumnIndex("isactive")) != 0;
        this.removed = cursor.getInt(cursor.getColumnIndex("isremoved")) != 0;
        this.ownership = ProfileOrigin.valueOf(cursor.getString(cursor.getColumnIndex("ownership")));
        boolean isPreferred = defaultPreferred;
        if (cursor.getInt(cursor.getColumnIndex("ispreferred")) != 0) {
            isPreferred = true;
        }
        this.preferred = isPreferred;
    }

    /**
     * Unlike the Card constructor, this uses setters for most fields, so each value that differs
     * marks the record changed; accountType and ownership are assigned directly. The currency test
     * uses reference identity, so any instance other than the current one counts as a change.
     */
    public static Account3 create(String number, String name, CardNetwork cardNetwork, ProfileOrigin profileOrigin) {
        Account3 account3 = new Account3();
        if (!account3.number.equals(number)) {
            account3.number = number;
            account3.setChanged();
        }
        account3.setName(name);
        Currency currency = CurrencyRepository.getInstance().findByNameOrCode("IRR");
        if (account3.currency != currency) {
            account3.currency = currency;
            account3.setChanged();
        }
        account3.accountType = cardNetwork;
        account3.setWithdrawable(new BigDecimal("-1"));
        account3.setNetDeposited(new BigDecimal("-1"));
        account3.setRemoved(false);
        account3.ownership = profileOrigin;
        account3.setUpdatedAt(Calendar.getInstance().getTime());
        return account3;
    }

    /**
     * Shorthand with an empty name and the Shetabic type.
     */
    public static Account3 create(String number, ProfileOrigin profileOrigin) {
        return Account3.create(number, "", CardNetwork.Shetabic, profileOrigin);
    }

    /**
     * Sets loaded and returns true. refreshBalanceFields calls it.
     */
    static boolean access$000(Account3 account3) {
        account3.loaded = true;
        return true;
    }

    /**
     * Clears loading so the next loadData call can queue a request, and returns false.
     */
    static boolean access$200(Account3 account3) {
        account3.loading = false;
        return false;
    }

    @Override
    public final void save() {
        this.persist(false, true);
    }

    @Override
    public final void setStatus(ProfileOrigin profileOrigin) {
        this.ownership = profileOrigin;
    }

    public final void setName(String name) {
        if (!this.name.equals(name)) {
            this.name = name;
            this.setChanged();
        }
    }

    public final void setWithdrawable(BigDecimal bigDecimal) {
        if (!this.withdrawable.equals(bigDecimal)) {
            this.withdrawable = bigDecimal;
            this.setChanged();
        }
    }

    public final void setUpdatedAt(Date date) {
        // A null current value always takes the new date. Otherwise the millisecond values are
        // compared, so an equal time leaves the change mark untouched.
        if (this.updatedAt == null) {
            this.updatedAt = date;
            this.setChanged();
        } else if (this.updatedAt.getTime() != date.getTime()) {
            this.updatedAt = date;
            this.setChanged();
        }
    }

    public final void setRemoved(boolean removed) {
        if (this.removed != removed) {
            this.removed = removed;
            this.setChanged();
        }
    }

    @Override
    public final void persist(boolean keepChanged, boolean notifyRepository) {
        Account3 account3 = this;
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(CardRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();
        if (this.hasChanged() && updated && !keepChanged) {
            this.clearChanged();
        }
        if (notifyRepository) {
            account3 = updated ? account3 : null;
            CardRepository.getInstance().update(account3);
        }
    }

    @Override
    public final String getName() {
        return this.number;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final void setNetDeposited(BigDecimal bigDecimal) {
        if (!this.netDeposited.equals(bigDecimal)) {
            this.netDeposited = bigDecimal;
            this.setChanged();
        }
    }

    public final String getNameValue() {
        return this.name;
    }

    public final void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("number", this.number);
        contentValues.put("name", this.name);
        contentValues.put("currencyid", Integer.valueOf(this.currency.getId()));
        contentValues.put("type", this.accountType.toString());
        contentValues.put("withdrawable", String.valueOf(this.withdrawable));
        contentValues.put("netdeposited", String.valueOf(this.netDeposited));
        contentValues.put("updatedat", String.valueOf(this.updatedAt.getTime()));
        contentValues.put("isactive", this.active);
        contentValues.put("isremoved", this.removed);
        contentValues.put("ownership", this.ownership.toString());
        contentValues.put("ispreferred", this.preferred);
        return contentValues;
    }

    public final void setSuffix(String suffix) {
        // Only four-character values are accepted: "1234" replaces the suffix, while "123" is
        // ignored and the old value stays.
        if (suffix.length() == 4) {
            this.suffix = suffix;
        }
    }

    @Override
    public final Currency getCurrency() {
        return this.currency;
    }

    /**
     * Starts at most one request at a time, and loading is not cleared here. "Balance" sends the
     * card balance request. Both statement types send the card statement request and differ only
     * in the listener's filter flag and the filtered one's date range.
     */
    public final synchronized void loadData(String dataType, String... range) {
        if (!this.loading) {
            // Set before any request is built. With a dataType other than the three handled names,
            // no request is queued, but loading stays set until clearUpdating runs.
            this.loading = true;
            if (dataType.equals("Balance")) {
                PendingExchange pendingExchange = new PendingExchange(this.balanceCallback, RequestFactory.cardBalanceRequest(this));
                SessionManager.getInstance().enqueueRequest(pendingExchange);
            } else {
                if (dataType.equals("Statement")) {
                    StatementListener2 statementListener = new StatementListener2(this, false);
                    PendingExchange pendingExchange = new PendingExchange(statementListener, RequestFactory.cardStatusRequest(this));
                    SessionManager.getInstance().enqueueRequest(pendingExchange);
                }
                if (dataType.equals("StatementFiltered")) {
                    StatementListener2 statementListener = new StatementListener2(this, true);
                    // range is passed to the request builder unchecked, and the plain Statement
                    // branch ignores it.
                    PendingExchange pendingExchange = new PendingExchange(statementListener, RequestFactory.cardStatusRequest(this, range));
                    SessionManager.getInstance().enqueueRequest(pendingExchange);
                }
            }
        }
    }

    public final BigDecimal getWithdrawable() {
        return this.withdrawable;
    }

    public final BigDecimal getNetDeposited() {
        return this.netDeposited;
    }

    public final Date getUpdatedAt() {
        return this.updatedAt;
    }

    public final boolean isRemoved() {
        return this.removed;
    }

    @Override
    public final ProfileOrigin getStatus() {
        return this.ownership;
    }

    public final String getNumberValue() {
        return this.number;
    }

    @Override
    public final String getNumber() {
        return this.number;
    }

    @Override
    public final String getName3() {
        return this.number;
    }

    /**
     * A balance answered for this card's credentials marks the card loaded.
     */
    final void refreshBalanceFields() {
        access$000(this);
    }

    /**
     * Clears the loading flag, which lets loadData start another request.
     */
    final void clearUpdating() {
        access$200(this);
    }

    public final String getNote() {
        return this.note;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    public final String getSuffix() {
        return this.suffix;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    @Override
    public final String toString() {
        return this.number;
    }

    /**
     * Builds a new list on each call holding every StatementStore entry of type CardStatement
     * whose account id equals this record's id. StatementComparator sorts it so the latest
     * committedAt comes first. An empty store yields an empty list.
     */
    public final ArrayList getCardStatements() {
        ArrayList<Statement> arrayList = new ArrayList<Statement>();
        for (Statement statement : (Iterable<Statement>)StatementStore.getInstance()) {
            if (statement.getType() != StatementType.CardStatement || statement.getAccount().getId() != this.getId()) continue;
            arrayList.add(statement);
        }
        Collections.sort(arrayList, new StatementComparator(this));
        return arrayList;
    }
}
