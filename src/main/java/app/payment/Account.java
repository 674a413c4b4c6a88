/*
 * Holds one deposit account both in memory and as a database row, built from a server Deposit,
 * from a cursor row, or locally through createNamed. Setters set the change mark only when the
 * value really differs, and persist writes the row and clears that mark on success. subscribe
 * starts at most one bank request at a time and pairs each request kind with a listener that the
 * account keeps or creates. The statement, cheque and periodic getters filter shared in-memory
 * stores by this account's id.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.bank.request.ExchangeCallback;
import app.bank.request.PendingExchange;
import app.bank.request.RequestFactory;
import app.bank.request.SessionManager;
import com.ixnolin.banking.dto.Deposit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Record supplies the change mark (setChanged, hasChanged, clearChanged) and the row id from getId
 * that the methods below rely on.
 */
public final class Account extends Record implements Account2 {
    private Currency currency;
    private String name;
    private BigDecimal withdrawable;
    private BigDecimal netDeposited;
    private BigDecimal blockedBalance;
    private Date updatedAt;
    private String iban;
    private boolean removed;
    private boolean preferred;
    private String number;
    private AccountType type;
    private ProfileOrigin ownership;
    private boolean chequeAsWithdrawal;
    /**
     * Guard for subscribe. While it is true, every subscribe call returns without doing anything,
     * and within this class it is cleared only when the method name is not recognised.
     */
    boolean loading;
    /**
     * These listeners are created once per account and reused for every request of their kind,
     * while statement and periodic-delete requests get a fresh listener on each call.
     */
    private ExchangeCallback balanceListener;
    private ExchangeCallback ibanListener;
    private ChequesListener chequesIncomingListener;
    private ChequesListener chequesOutgoingListener;
    private ExchangeCallback sotListener;
    private ExchangeCallback incomingEventListener;
    private ExchangeCallback periodicsSelectListener;

    /**
     * Each string, amount and date starts from Defaults.defaultFor for its type. currency, type
     * and ownership stay null until something sets them, as createNamed does.
     */
    public Account() {
        number = (String) Defaults.defaultFor(String.class);
        name = (String) Defaults.defaultFor(String.class);
        withdrawable = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        netDeposited = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        blockedBalance = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        updatedAt = (Date) Defaults.defaultFor(Date.class);
        iban = (String) Defaults.defaultFor(String.class);
        loading = false;
        balanceListener = new AccountBalanceListener(this);
        ibanListener = new IbanListener(this);
        chequesIncomingListener = new ChequesListener(this, ChequeDirection.Incoming);
        chequesOutgoingListener = new ChequesListener(this, ChequeDirection.Outgoing);
        sotListener = new ErrorOnlyAccountListener(this);
        incomingEventListener = new ErrorOnlyDepositListener(this);
        periodicsSelectListener = new PeriodicsSelectListener(this);
    }

    /**
     * Builds a server-owned account from a Deposit. The currency is looked up by name or code and
     * is null when no repository entry matches, and the update time is the moment of construction.
     */
    public Account(Deposit deposit, CurrencyRepository currencyRepository) {
        number = (String) Defaults.defaultFor(String.class);
        name = (String) Defaults.defaultFor(String.class);
        withdrawable = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        netDeposited = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        blockedBalance = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        updatedAt = (Date) Defaults.defaultFor(Date.class);
        iban = (String) Defaults.defaultFor(String.class);
        loading = false;
        balanceListener = new AccountBalanceListener(this);
        ibanListener = new IbanListener(this);
        chequesIncomingListener = new ChequesListener(this, ChequeDirection.Incoming);
        chequesOutgoingListener = new ChequesListener(this, ChequeDirection.Outgoing);
        sotListener = new ErrorOnlyAccountListener(this);
        incomingEventListener = new ErrorOnlyDepositListener(this);
        periodicsSelectListener = new PeriodicsSelectListener(this);
        number = deposit.getNumber();
        currency = currencyRepository.findByNameOrCode(deposit.getCurrency());
        // Group 0 maps to CurrentAccount, and any other group value maps to GeneralAccount.
        type = deposit.getGroup().intValue() == 0 ? AccountType.CurrentAccount : AccountType.GeneralAccount;
        // Both amounts start at -1, the same starting value that createNamed gives them.
        withdrawable = new BigDecimal("-1");
        netDeposited = new BigDecimal("-1");
        ownership = ProfileOrigin.Server;
        updatedAt = Calendar.getInstance().getTime();
        chequeAsWithdrawal = deposit.isChequeAsWithdrawalMethod();
    }

    /**
     * Rebuilds an account from a row written by toContentValues. Amounts and the update time are
     * stored as text, flags as integers where any non-zero value is true, and type and ownership
     * as enum names.
     */
    public Account(Cursor cursor, CurrencyRepository currencyRepository) {
        super(cursor);
        number = (String) Defaults.defaultFor(String.class);
        name = (String) Defaults.defaultFor(String.class);
        withdrawable = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        netDeposited = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        blockedBalance = (BigDecimal) Defaults.defaultFor(BigDecimal.class);
        updatedAt = (Date) Defaults.defaultFor(Date.class);
        iban = (String) Defaults.defaultFor(String.class);
        loading = false;
        balanceListener = new AccountBalanceListener(this);
        ibanListener = new IbanListener(this);
        chequesIncomingListener = new ChequesListener(this, ChequeDirection.Incoming);
        chequesOutgoingListener = new ChequesListener(this, ChequeDirection.Outgoing);
        sotListener = new ErrorOnlyAccountListener(this);
        incomingEventListener = new ErrorOnlyDepositListener(this);
        periodicsSelectListener = new PeriodicsSelectListener(this);
        number = cursor.getString(cursor.getColumnIndex("number"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        currency = (Currency) currencyRepository.findById(
            cursor.getInt(cursor.getColumnIndex("currencyid")));
        // valueOf throws IllegalArgumentException for a stored name that matches no constant, and
        // the same holds for ownership below.
        type = AccountType.valueOf(cursor.getString(cursor.getColumnIndex("type")));
        withdrawable = new BigDecimal(cursor.getString(cursor.getColumnIndex("withdrawable")));
        netDeposited = new BigDecimal(cursor.getString(cursor.getColumnIndex("netdeposited")));
        // The update time is stored as epoch milliseconds in text form, so "1000" becomes a Date
        // one second after the epoch.
        updatedAt = new Date(Long.parseLong(cursor.getString(cursor.getColumnIndex("updatedat"))));
        iban = cursor.getString(cursor.getColumnIndex("iban"));
        removed = cursor.getInt(cursor.getColumnIndex("isremoved")) != 0;
        ownership = ProfileOrigin.valueOf(cursor.getString(cursor.getColumnIndex("ownership")));
        preferred = cursor.getInt(cursor.getColumnIndex("ispreferred")) != 0;
        blockedBalance = new BigDecimal(cursor.getString(cursor.getColumnIndex("blockedbalance")));
        chequeAsWithdrawal = cursor.getInt(
            cursor.getColumnIndex("ischequeaswithdrawalmethod")) != 0;
    }

    /**
     * Shorthand for createNamed with an empty name.
     */
    public static Account create(String number, ProfileOrigin status) {
        return createNamed(number, "", status);
    }

    /**
     * Builds a new, unsaved account of type GeneralAccount in the currency found under "IRR" (null
     * if there is none), with -1 amounts and the current time. Each field goes through a
     * difference check, so the change mark ends up set whenever a value differs from the
     * constructor defaults. A null number or name keeps the default.
     */
    public static Account createNamed(String number, String name, ProfileOrigin status) {
        Account n = new Account();
        if (number != null && !n.number.equals(number)) {
            n.number = number;
            n.setChanged();
        }
        n.setName(name);
        if (n.type != AccountType.GeneralAccount) {
            n.type = AccountType.GeneralAccount;
            n.setChanged();
        }
        Currency cur = CurrencyRepository.getInstance().findByNameOrCode("IRR");
        if (n.currency != cur) {
            n.currency = cur;
            n.setChanged();
        }
        n.setWithdrawable(new BigDecimal("-1"));
        n.setNetDeposited(new BigDecimal("-1"));
        n.setRemoved(false);
        // Ownership is assigned directly, so on its own it does not set the change mark.
        n.ownership = status;
        n.setUpdatedAt(Calendar.getInstance().getTime());
        n.setBlockedBalance(new BigDecimal("-1"));
        return n;
    }

    public AccountType getType() {
        return type;
    }

    public BigDecimal getBlockedBalance() {
        return blockedBalance;
    }

    /**
     * Ignores null and sets the change mark only when the new amount differs by BigDecimal.equals,
     * which also compares scale, so 1.0 and 1.00 count as different.
     */
    public void setBlockedBalance(BigDecimal value) {
        if (value != null && !blockedBalance.equals(value) && !blockedBalance.equals(value)) {
            blockedBalance = value;
            setChanged();
        }
    }

    @Override
    public ProfileOrigin getStatus() {
        return ownership;
    }

    /**
     * Unlike the other setters, this one never sets the change mark, so a status change alone is
     * not seen by hasChanged in persist.
     */
    @Override
    public void setStatus(ProfileOrigin origin) {
        ownership = origin;
    }

    public boolean isChequeAsWithdrawal() {
        return chequeAsWithdrawal;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date value) {
        if (updatedAt == null) {
            updatedAt = (Date) Defaults.defaultFor(Date.class);
            setChanged();
        } else if (updatedAt.getTime() != value.getTime()) {
            updatedAt = value;
            setChanged();
        }
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String value) {
        // Null-safe comparison: null replacing null is no change, while a null value replacing a
        // non-null IBAN is stored and sets the change mark.
        if (iban == null ? value != null : !iban.equals(value)) {
            iban = value;
            setChanged();
        }
    }

    public BigDecimal getWithdrawable() {
        return withdrawable;
    }

    /**
     * Follows the same null and scale rules as setBlockedBalance.
     */
    public void setWithdrawable(BigDecimal value) {
        if (value != null && !withdrawable.equals(value) && !withdrawable.equals(value)) {
            withdrawable = value;
            setChanged();
        }
    }

    @Override
    public String getNumber() {
        return number;
    }

    /**
     * Returns the number, the same value as getNumber.
     */
    @Override
    public String getName3() {
        return number;
    }

    /**
     * Returns the same field as getName.
     */
    public String getName4() {
        return name;
    }

    public BigDecimal getNetDeposited() {
        return netDeposited;
    }

    /**
     * Follows the same null and scale rules as setBlockedBalance.
     */
    public void setNetDeposited(BigDecimal value) {
        if (value != null && !netDeposited.equals(value) && !netDeposited.equals(value)) {
            netDeposited = value;
            setChanged();
        }
    }

    public String getName() {
        return name;
    }

    /**
     * A null value is ignored; otherwise the change mark is set only for a different string.
     */
    public void setName(String value) {
        if (value != null && !name.equals(value)) {
            name = value;
            setChanged();
        }
    }

    public boolean isRemoved() {
        return removed;
    }

    public void setRemoved(boolean value) {
        if (removed != value) {
            removed = value;
            setChanged();
        }
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    /**
     * Scans the whole StatementStore and keeps the deposit statements whose account id equals this
     * account's id. It then sorts them by commit time, newest first.
     */
    public ArrayList getDepositStatements() {
        ArrayList result = new ArrayList<Statement>();
        Iterator it = StatementStore.getInstance().iterator();
        while (it.hasNext()) {
            Statement s = (Statement) it.next();
            if (s.getType() == StatementType.DepositStatement && s.getAccount().getId() == getId()) {
                result.add(s);
            }
        }

        DepositStatementComparator comp = new DepositStatementComparator(this);
        Collections.sort(result, comp);
        return result;
    }

    /**
     * Makes a linear scan of every cheque and keeps the incoming ones whose deposit id matches
     * this account. They stay in the repository's iteration order and are not sorted.
     */
    public ArrayList getIncomingCheques() {
        ArrayList result = new ArrayList<Cheque>();
        Iterator it = ChequeRepository.getInstance().iterator();
        while (it.hasNext()) {
            Cheque chq = (Cheque) it.next();
            if (chq.getType() == ChequeDirection.Incoming
                    && chq.getDeposit().getId() == getId()) {
                result.add(chq);
            }
        }

        return result;
    }

    /**
     * Same scan as getIncomingCheques, but for outgoing cheques.
     */
    public ArrayList getOutgoingCheques() {
        ArrayList result = new ArrayList<Cheque>();
        Iterator it = ChequeRepository.getInstance().iterator();
        while (it.hasNext()) {
            Cheque chq = (Cheque) it.next();
            if (chq.getType() == ChequeDirection.Outgoing
                    && chq.getDeposit().getId() == getId()) {
                result.add(chq);
            }
        }

        return result;
    }

    /**
     * Starts one bank request chosen by the method name and queues it with SessionManager. Because
     * the method is synchronized and checks loading, a call made while loading is true is dropped
     * rather than queued.
     */
    public synchronized void subscribe(String method, Object param) {
        if (!loading) {
            loading = true;
            if (method.equals("IBAN")) {
                PendingExchange req = new PendingExchange(ibanListener,
                    RequestFactory.depositDetailRequest(this));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("Balance")) {
                PendingExchange req = new PendingExchange(balanceListener,
                    RequestFactory.balanceRequest(this));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("Statement")) {
                PendingExchange req = new PendingExchange(new StatementListener(this, false),
                    RequestFactory.transactionListRequest(this));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("StatementFiltered")) {
                // param must be a String[] with at least two entries, which become the two extra
                // arguments of the filtered request; anything else makes the cast or the index
                // throw.
                String[] e = (String[]) param;
                PendingExchange req = new PendingExchange(new StatementListener(this, true),
                    RequestFactory.depositTransactionsRequest(this, e[0], e[1]));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("ChequesIncoming")) {
                PendingExchange req = new PendingExchange(chequesIncomingListener,
                    RequestFactory.lastChequeStatusRequest(ChequeDirection.Incoming, this));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("ChequesOutgoing")) {
                PendingExchange req = new PendingExchange(chequesOutgoingListener,
                    RequestFactory.lastChequeStatusRequest(ChequeDirection.Outgoing, this));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("SOT")) {
                // SOT and IncomingEvent wrap the account in a request object instead of passing it
                // directly to RequestFactory.
                StatementDetails details = new StatementDetails();
                details.account = this;
                PendingExchange req = new PendingExchange(sotListener,
                    RequestFactory.standingOrderListRequest(details));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("IncomingEvent")) {
                EventRequest event = new EventRequest();
                event.target = this;
                PendingExchange req = new PendingExchange(incomingEventListener,
                    RequestFactory.autoTransferListRequest(event));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("PeriodicsSelect")) {
                PendingExchange req = new PendingExchange(periodicsSelectListener,
                    RequestFactory.paymentListRequest(this));
                SessionManager.getInstance().enqueueRequest(req);
            } else if (method.equals("PeriodicsDelete")) {
                // param must be the Periodic to delete, and it goes both to a fresh listener and
                // to the delete request.
                PendingExchange req = new PendingExchange(
                    new PeriodicsDeleteListener(this, (Periodic) param),
                    RequestFactory.periodicDeleteRequest((Periodic) param));
                SessionManager.getInstance().enqueueRequest(req);
            } else {
                // An unrecognised method name releases the guard at once, so the next call can
                // start a request.
                loading = false;
            }
        }
    }

    /**
     * Collects the periodics whose deposit id matches this account, in repository order.
     */
    public ArrayList getPeriodics() {
        ArrayList result = new ArrayList<Periodic>();
        Iterator perIt = PeriodicRepository.getInstance().iterator();
        while (perIt.hasNext()) {
            Periodic periodic = (Periodic) perIt.next();
            if (periodic.getDeposit().getId() == getId()) {
                result.add(periodic);
            }
        }

        return result;
    }

    /**
     * Writes this account's row through DatabaseManager, and the finally block closes the
     * connection even if update throws. The change mark is cleared only when the write succeeded
     * and forceChange is false, so forceChange keeps the account marked as changed. With
     * updateRepo, the deposit repository receives this account, or null when the write failed.
     */
    @Override
    public void persist(boolean forceChange, boolean updateRepo) {
        DatabaseManager.getInstance().open();
        boolean ok;
        try {
            ok = DatabaseManager.getInstance()
                .update(DepositRepository.getInstance().getTableName(), this);
        } finally {
            DatabaseManager.getInstance().close();
        }
        if (hasChanged() && ok && !forceChange) {
            clearChanged();
        }

        if (updateRepo) {
            DepositRepository.getInstance().update(ok ? this : null);
        }

    }

    /**
     * Column values mirror the cursor constructor: amounts go out through String.valueOf (-1 is
     * stored as "-1"), the time as epoch milliseconds and the flags as booleans. currency must be
     * non-null here, or getId throws.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("name", name);
        values.put("currencyid", currency.getId());
        values.put("type", type.toString());
        values.put("withdrawable", String.valueOf(withdrawable));
        values.put("netdeposited", String.valueOf(netDeposited));
        values.put("updatedat", String.valueOf(updatedAt.getTime()));
        values.put("iban", iban);
        values.put("isremoved", removed);
        values.put("ownership", ownership.toString());
        values.put("ispreferred", preferred);
        values.put("blockedbalance", String.valueOf(blockedBalance));
        values.put("ischequeaswithdrawalmethod", chequeAsWithdrawal);
        return values;
    }

    /**
     * Saving always passes the result to the repository and clears the change mark after a
     * successful write.
     */
    @Override
    public void save() {
        persist(false, true);
    }

    /**
     * The account number serves as the display text.
     */
    @Override
    public String toString() {
        return number;
    }
}
