/*
 * Card is a card account entity that is stored as a database row and refreshed from the server by
 * asynchronous exchanges. It is built from a cursor row, from a CardDto, or through the New
 * factories, and getContentValues writes back the same columns the cursor constructor reads.
 * Setters that see a different value call setChanged, and saveChanges writes the row through
 * DataContext and tells CardRepository about it. update(propertyName) sets _isExchangeInProgress
 * and ignores further calls while it is set. The balance and statement subscribers then apply the
 * server reply, notify observers and clear the flag.
 */
package net.gartavex.objectmodel;

import app.payment.StatementType;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.CardBalanceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementsDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Card extends Entity implements FinancialAccount, Updatable
{
    /**
     * These keys are both the argument to update and the property name carried in every success or
     * failure notification, so observers can tell a balance refresh from a plain or filtered
     * statement refresh.
     */
    public static final String PropertyName_Balance = "Balance";
    public static final String PropertyName_Statement = "Statement";
    public static final String PropertyName_StatementFiltered = "StatementFiltered";

    /**
     * Presets every field so that getters and the equality checks in the setters have a starting
     * value; the New factories rely on this constructor.
     */
    public Card()
    {
        _number = Validator.getNullValue(String.class);
        _name = Validator.getNullValue(String.class);
        _withdrawable = new Amount();
        _netDeposited = new Amount();
        _updatedAt = Validator.getNullValue(Date.class);
        _PIN = "";
        _CVV = "0000";
        _ExpiresAt = "0000";
    }

    /**
     * Reads a row whose columns match getColumnNames. Booleans are stored as ints, where nonzero
     * means true. Enums are stored by name, so valueOf throws if the stored text matches no
     * constant. PIN, CVV and expiry are not columns, so they keep the defaults assigned above.
     */
    public Card(Cursor reader)
    {
        super(reader);
        _number = Validator.getNullValue(String.class);
        _name = Validator.getNullValue(String.class);
        _withdrawable = new Amount();
        _netDeposited = new Amount();
        _updatedAt = Validator.getNullValue(Date.class);
        _PIN = "";
        _CVV = "0000";
        _ExpiresAt = "0000";

        _number = reader.getString(reader.getColumnIndex("number"));
        _name = reader.getString(reader.getColumnIndex("name"));
        _cardType = CardType.valueOf(reader.getString(reader.getColumnIndex("type")));
        // Both amounts share the single currencyid column, and the value is parsed from the exact
        // decimal string that getContentValues stored with String.valueOf.
        _withdrawable = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("withdrawable"))), reader.getInt(reader.getColumnIndex("currencyid")));
        _netDeposited = new Amount(new BigDecimal(reader.getString(reader.getColumnIndex("netdeposited"))), reader.getInt(reader.getColumnIndex("currencyid")));
        // updatedat holds epoch milliseconds as text; for example the string "1000" becomes a Date
        // one second after the epoch.
        _updatedAt = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("updatedat"))));
        _isActive = reader.getInt(reader.getColumnIndex("isactive")) != 0;
        _isRemoved = reader.getInt(reader.getColumnIndex("isremoved")) != 0;
        _ownership = Ownership.valueOf(reader.getString(reader.getColumnIndex("ownership")));
        _isPreferred = reader.getInt(reader.getColumnIndex("ispreferred")) != 0;
        _cardStatus=CardStatus.valueOf(reader.getString(reader.getColumnIndex("status")));

    }

    /**
     * Only the card number and status come from the DTO. The type is fixed to Domestic, ownership
     * to Server and the timestamp to now. Both amounts are -1 with currency id -1 until a balance
     * exchange replaces them, and the name keeps its preset value.
     */
    public Card(CardDto cardDto)
    {
        _number = Validator.getNullValue(String.class);
        _name = Validator.getNullValue(String.class);
        _withdrawable = new Amount();
        _netDeposited = new Amount();
        _updatedAt = Validator.getNullValue(Date.class);
        _PIN = "";
        _CVV = "0000";
        _ExpiresAt = "0000";

        _number = cardDto.getCardNumber();
        _cardType = CardType.Domestic;
        _withdrawable = new Amount(new BigDecimal("-1"), -1);
        _netDeposited = new Amount(new BigDecimal("-1"), -1);
        _ownership = Ownership.Server;
        _updatedAt = Calendar.getInstance().getTime();
        _cardStatus=CardStatus.getCardStatus(cardDto.getCardStatus());
    }


    /**
     * Same as the single-argument DTO constructor, except that the caller chooses the ownership.
     */
    public Card(CardDto cardDto, Ownership ownership)
    {
        _number = Validator.getNullValue(String.class);
        _name = Validator.getNullValue(String.class);
        _withdrawable = new Amount();
        _netDeposited = new Amount();
        _updatedAt = Validator.getNullValue(Date.class);
        _PIN = "";
        _CVV = "0000";
        _ExpiresAt = "0000";

        _number = cardDto.getCardNumber();
        _cardType = CardType.Domestic;
        _withdrawable = new Amount(new BigDecimal("-1"), -1);
        _netDeposited = new Amount(new BigDecimal("-1"), -1);
        _ownership = ownership;
        _updatedAt = Calendar.getInstance().getTime();
        _cardStatus=CardStatus.getCardStatus(cardDto.getCardStatus());
    }


    private String _number;

    public String getNumber()
    {
        return _number;
    }

    /**
     * Calls setChanged only for a different value, so saving and observers see real edits only.
     * equals is called on the current number, so the comparison needs that value to be non-null.
     */
    public void setNumber(final String value)
    {
        if (!_number.equals(value))
        {
            _number = value;
            setChanged();
        }
    }

    private String _name;

    public String getName()
    {
        return _name;
    }

    public void setName(final String value)
    {
        if (!_name.equals(value))
        {
            _name = value;
            setChanged();
        }
    }

    private CardType _cardType;

    /**
     * Unlike the number and name setters, this assigns without calling setChanged, so changing
     * only the type does not mark the card changed.
     */
    public void setCardType(final CardType value)
    {
        _cardType = value;
    }

    private Amount _withdrawable;

    public Amount getWithdrawable()
    {
        return _withdrawable;
    }

    /**
     * A null current amount always counts as a change; otherwise Amount.equals decides.
     */
    public void setWithdrawable(final Amount value)
    {
        if (_withdrawable == null || !_withdrawable.equals(value))
        {
            _withdrawable = value;
            setChanged();
        }
    }

    private Amount _netDeposited;

    public Amount getNetDeposited()
    {
        return _netDeposited;
    }

    public void setNetDeposited(final Amount value)
    {
        if (_netDeposited == null || !_netDeposited.equals(value))
        {
            _netDeposited = value;
            setChanged();
        }
    }

    private Date _updatedAt;

    public Date getUpdatedAt()
    {
        return _updatedAt;
    }

    /**
     * Compares millisecond values rather than Date instances, so a new Date holding the same
     * instant is not treated as a change. When a value is already set, the argument must be
     * non-null because getTime is called on it.
     */
    public void setUpdatedAt(final Date value)
    {
        if (_updatedAt == null)
        {
            _updatedAt = value;
            setChanged();
        }
        else
        {
            if (_updatedAt.getTime() != value.getTime())
            {
                _updatedAt = value;
                setChanged();
            }
        }
    }


    private boolean _isActive;

    private boolean _isRemoved;

    public boolean isRemoved()
    {
        return _isRemoved;
    }

    public void setRemoved(final boolean value)
    {
        if (_isRemoved != value)
        {
            _isRemoved = value;
            setChanged();
        }
    }

    private Ownership _ownership;

    @Override
    public Ownership getOwnership()
    {
        return _ownership;
    }

    /**
     * Ownership, preference and status setters assign directly and never call setChanged.
     */
    @Override
    public void setOwnership(Ownership value)
    {
        _ownership = value;
    }


    private boolean _isPreferred;

    @Override
    public boolean isPreferred()
    {
        return _isPreferred;
    }

    @Override
    public void setPreferred(final boolean value)
    {
        _isPreferred = value;
    }

    private CardStatus _cardStatus;

    public CardStatus getCardStatus()
    {
        return _cardStatus;
    }

    public void setCardStatus(CardStatus cardStatus)
    {
        _cardStatus=cardStatus;
    }

    @Override
    public void saveChanges()
    {
        saveChanges(false, true);
    }

    /**
     * Opens the DataContext, updates this card's row in CardRepository's table, then closes it.
     * The changed flag is cleared only if the update succeeded and entity observers are not to be
     * notified. With notifyEntityObservers true the flag stays set, so the caller's following
     * notifyObservers still sees it, as the balance handler does. The repository receives null
     * when the update fails and this card when it succeeds.
     */
    @Override
    public void saveChanges(final boolean notifyEntityObservers, final boolean notifyRepositoryObservers)
    {
        final Card cachedValue = this;
        DataContext.getCurrent().open();
        final boolean result = DataContext.getCurrent().update(CardRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();

        if (hasChanged() && result && !notifyEntityObservers)
        {
            clearChanged();
        }

        if (notifyRepositoryObservers)
        {
            CardRepository.getCurrent().itemChanged(!result ? null : cachedValue, true);
        }
    }

    @Override
    public ContentValues getContentValues()
    {
        // Fills every column in getColumnNames except _id.
        final ContentValues values = new ContentValues();

        values.put("number", _number);
        values.put("name", _name);
        // The currency id is taken from the withdrawable amount only, and is -1 when that amount
        // has no currency. The cursor constructor applies this one id to both amounts.
        values.put("currencyid", _withdrawable.getCurrency() == null ? -1 : _withdrawable.getCurrency().getId());
        values.put("type", _cardType.toString());
        values.put("withdrawable", String.valueOf(_withdrawable.getValue()));
        values.put("netdeposited", String.valueOf(_netDeposited.getValue()));
        values.put("updatedat", String.valueOf(_updatedAt.getTime()));
        values.put("isactive", _isActive);
        values.put("isremoved", _isRemoved);
        // Enums are written with toString so the cursor constructor can read them back with
        // valueOf.
        values.put("ownership", _ownership.toString());
        values.put("ispreferred", _isPreferred);
        values.put("status",_cardStatus.toString());

        return values;
    }

    public String[] getColumnNames()
    {
        // _id comes first and the other names match the keys written by getContentValues.
        return new String[]{"_id", "number", "name", "currencyid", "type", "withdrawable", "netdeposited", "updatedat", "isactive", "isremoved", "ownership", "ispreferred", "status"};
    }

    @Override
    public String toString()
    {
        return _number;
    }

    public String getPAN()
    {
        return _number;
    }

    /**
     * Returns the PIN to send with a card command.
     */
    public String getManipulatedPIN()
    {
        String pin;
        if (Session.getCurrent().getSessionType() == Session.SessionType.NoLogin)
        {
            pin = _PIN;
        }
        else
        {
            pin = _PIN;
        }
        return pin;
    }

    public String getPIN()
    {
        return _PIN;
    }

    public void setPIN(final String value)
    {
        _PIN = value;
    }

    public String getCVV()
    {
        return _CVV;
    }

    public void setCVV(final String value)
    {
        _CVV = value;
    }

    public String getExpiresAt()
    {
        return _ExpiresAt;
    }

    /**
     * Only a four-character value is accepted; anything else is ignored and the previous value,
     * initially the preset default, stays.
     */
    public void setExpiresAt(final String value)
    {
        if (value.length() == 4)
        {
            _ExpiresAt = value;
        }
    }

    /**
     * Always false in a no-login session; otherwise true once a balance
     * has been fetched successfully.
     */
    public boolean isAccessible()
    {
        return Session.getCurrent().getSessionType() != Session.SessionType.NoLogin && _isAccessible;
    }

    private String _PIN;
    private String _CVV;
    private String _ExpiresAt;
    /**
     * Set only by the balance success handler and never written to the database, so a card loaded
     * from a cursor starts with this false.
     */
    private boolean _isAccessible;

    /**
     * Each shorter overload fills in defaults and delegates: a missing name becomes "", a missing
     * type becomes Shetabic and a missing status becomes UNKNOWN.
     */
    public static Card New(final String number, final CardType cardType, final Ownership ownership)
    {
        return New(number, "", cardType, ownership);
    }

    public static Card New(final String number, final Ownership ownership)
    {
        return New(number, "", CardType.Shetabic, ownership);
    }

    public static Card New(final String number, final String name, final CardType cardType, final Ownership ownership)
    {
        return New(number, name, cardType, ownership, CardStatus.UNKNOWN);
    }

    public static Card New(final String number, final String name, final CardType cardType, final Ownership ownership, CardStatus cardStatus)
    {
        // The card is built through its setters rather than by direct field assignment, so each
        // setter that sees a value different from the preset ones marks the new card changed. Both
        // amounts start at -1 with currency id -1.
        final Card item = new Card();
        item.setNumber(number);
        item.setName(name);
        item.setCardType(cardType);
        item.setWithdrawable(new Amount(new BigDecimal("-1"), -1));
        item.setNetDeposited(new Amount(new BigDecimal("-1"), -1));
        item.setRemoved(false);
        item.setOwnership(ownership);
        item.setUpdatedAt(Calendar.getInstance().getTime());
        item.setCardStatus(cardStatus);
        return item;
    }

    /**
     * Scans every statement in StatementRepository and keeps the card statements whose account id
     * equals this card's id. They are then sorted newest first, because s2 is compared to s1. For
     * example, commit times 1 and 3 come out ordered 3, then 1.
     */
    public ArrayList<Statement> getStatements()
    {
        final ArrayList<Statement> statements = new ArrayList<Statement>();
        for (final Statement statement : StatementRepository.getCurrent())
        {
            if (statement.getType() == StatementType.CardStatement)
            {
                if (statement.getFinancialAccount().getId() == getId())
                {
                    statements.add(statement);
                }
            }
        }
        Collections.sort(statements, new Comparator<Statement>()
        {
            @Override
            public int compare(Statement s1, Statement s2)
            {
                return s2.getCommittedAt().compareTo(s1.getCommittedAt());
            }
        });
        return statements;
    }
    /**
     * Set by update and cleared by whichever subscriber callback finishes the exchange.
     */
    private boolean _isExchangeInProgress;

    @Override
    public synchronized boolean isExchangeInProgress()
    {
        return _isExchangeInProgress;
    }

    @Override
    public synchronized void update()
    {
    }

    /**
     * The flag is set before dispatch and runExchangeTaskAsync returns without waiting, so the
     * flag stays set until a subscriber callback clears it. Balance reuses the shared
     * balanceExchange subscriber. The two statement names each create a fresh StatementExchange
     * and send the same card statement request; they differ only in the filtered flag.
     */
    public synchronized void update(final String propertyName)
    {
        if (!_isExchangeInProgress)
        {
            _isExchangeInProgress = true;
            if (propertyName.equals(PropertyName_Balance))
            {
                ExchangeTask et = new ExchangeTask(balanceExchange, RequestFactory.getCardBalanceRequest(this));
                Session.getCurrent().runExchangeTaskAsync(et);
            }
            else
            {
                if (propertyName.equals(PropertyName_Statement))
                {
                    StatementExchange statementExchange = new StatementExchange(false);
                    ExchangeTask et = new ExchangeTask(statementExchange, RequestFactory.getCardStatementRequest(this));
                    Session.getCurrent().runExchangeTaskAsync(et);
                }

                if (propertyName.equals(PropertyName_StatementFiltered))
                {
                    StatementExchange statementExchange = new StatementExchange(true);
                    ExchangeTask et = new ExchangeTask(statementExchange, RequestFactory.getCardStatementRequest(this));
                    Session.getCurrent().runExchangeTaskAsync(et);
                }
            }
        }
    }

    /**
     * On success it stores both amounts in the reply's currency, stamps the time, marks the card
     * accessible, saves while keeping the changed flag, and then notifies with the Balance name.
     * Any exception thrown along that path becomes a failure notification instead. The in-progress
     * flag is cleared on every path.
     */
    private ExchangeSubscriber balanceExchange = new ExchangeSubscriber()
    {
        @Override
        public boolean isStillWillingToExchange()
        {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(final ExchangeTaskAvecSuccess task)
        {
            final ChangeNotifyAvecSuccess<Card> changeEventArgs = new ChangeNotifyAvecSuccess<Card>(ChangeType.ChangeOnUpdate, PropertyName_Balance);
            try
            {
                CardBalanceDto cardBalanceDto = (CardBalanceDto) task.getRespond().getDataObject();
                // The value is read from its decimal text form, so an amount such as 0.1 stays 0.1.
                Card.this.setWithdrawable(new Amount(new BigDecimal(BigDecimal.valueOf(cardBalanceDto.getAvailableBalance().doubleValue()).stripTrailingZeros().toPlainString()), cardBalanceDto.getCurrency()));
                // stripTrailingZeros drops trailing zeros and toPlainString avoids exponent form.
                // For example, 12.50 becomes "12.5", and 100, which stripTrailingZeros turns into
                // 1E+2, is written as "100".
                Card.this.setNetDeposited(new Amount(new BigDecimal(BigDecimal.valueOf(cardBalanceDto.getBalance().doubleValue()).stripTrailingZeros().toPlainString()), cardBalanceDto.getCurrency()));
                Card.this.setUpdatedAt(Calendar.getInstance().getTime());
                Card.this._isAccessible = true;
                saveChanges(true, true);
                notifyObservers(changeEventArgs);
            }
            catch (final Exception excep)
            {
                // setChanged is called first so that the failure notification is delivered even
                // when no property was modified.
                setChanged();
                notifyObservers(new ChangeNotifyAvecFailure(excep, PropertyName_Balance));
            }
            _isExchangeInProgress = false;
        }

        @Override
        public void exchangedAvecFailure(final ExchangeTaskAvecFailure task)
        {
            setChanged();
            notifyObservers(new ChangeNotifyAvecFailure(task.getError(), PropertyName_Balance));
            _isExchangeInProgress = false;
        }
    };

    /**
     * Replaces every statement stored for this card's id with the list in the server reply. The
     * filtered flag chooses the property name for notifications, and only a filtered refresh puts
     * the new statements into the notification's changed items.
     */
    private class StatementExchange implements ExchangeSubscriber
    {
        public StatementExchange(boolean filtered)
        {
            _filtered = filtered;
        }

        private boolean _filtered = false;

        @Override
        public boolean isStillWillingToExchange()
        {
            return false;
        }

        @Override
        public void exchangedAvecSuccess(final ExchangeTaskAvecSuccess task)
        {
            final String propertyName = _filtered ? PropertyName_StatementFiltered : PropertyName_Statement;
            final ChangeNotifyAvecSuccess<Statement> changeEventArgs = new ChangeNotifyAvecSuccess<Statement>(ChangeType.ChangeOnUpdate, propertyName);
            try
            {
                // Existing statements for this id are removed first so that a repeated refresh
                // does not leave the earlier copies beside the new ones.
                ArrayList<Statement> currentStatement = StatementRepository.getCurrent().getAllStatementForThisId(getId());
                for (Statement cardStatement : currentStatement)
                {
                    logger.debug("removing {}", cardStatement);
                    StatementRepository.getCurrent().remove(cardStatement);
                }
                CardStatementsDto cardStatementsDto = (CardStatementsDto) task.getRespond().getDataObject();
                // An empty array leaves the card with no stored statements, and observers still
                // receive a success notification.
                if (cardStatementsDto.getCardStatements().length != 0)
                {
                    for (CardStatementDto cardStatementDto : cardStatementsDto.getCardStatements())
                    {
                        final Statement item = new Statement(Card.this, cardStatementDto, cardStatementsDto.getCurrency());
                        StatementRepository.getCurrent().add(item, true, false);
                        if (_filtered)
                        {
                            changeEventArgs.getChangedItems().add(item);
                        }
                    }
                }
                // setChanged is needed here because adding statements to the repository does not
                // mark this card changed.
                setChanged();
                notifyObservers(changeEventArgs);
            }
            catch (final Exception excep)
            {
                setChanged();
                notifyObservers(new ChangeNotifyAvecFailure(excep, propertyName));
            }
            _isExchangeInProgress = false;
        }

        @Override
        public void exchangedAvecFailure(final ExchangeTaskAvecFailure task)
        {
            setChanged();
            final String propertyName = _filtered ? PropertyName_StatementFiltered : PropertyName_Statement;
            notifyObservers(new ChangeNotifyAvecFailure(task.getError(), propertyName));
            _isExchangeInProgress = false;
        }
    }
    /**
     * Used by the statement subscriber to log each statement it removes, at debug level.
     */
    private static final Logger logger = LoggerFactory.getLogger(Card.class);
    public boolean isCardStatusActive(){
       return true;
    }
}
