/*
 * Models one input field of a payment profile, stored as a row in "paymentelements" with its
 * server id, two names and the minimum and maximum value lengths. It can be built from a cursor
 * row or from a server InputParametersDto. getContentValues and getColumnNames define the columns
 * written and read, and saveChanges writes the row and reports to PaymentElementRepository. The
 * entered value is kept in memory only, and validate() checks its length against the stored
 * bounds.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.InputParametersDto;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

public final class PaymentElement extends Entity {

    private PaymentProfile _paymentProfile;
    private String _serverSideId = Validator.getNullValue(String.class);
    private String _englishName = Validator.getNullValue(String.class);
    private String _persianName = Validator.getNullValue(String.class);
    private Short _valueMaxSize = Validator.getNullValue(Short.class);
    private Short _valueMinSize = Validator.getNullValue(Short.class);
    /**
     * Not among the columns or content values, so it is lost when the repository reloads.
     */
    private String _value;

    public PaymentElement() {
        super();
    }

    public PaymentElement(Cursor reader) {
        super(reader);
        // Resolves the owning profile by its integer row id, which loads PaymentProfileRepository
        // if it is not loaded yet.
        _paymentProfile = PaymentProfileRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("paymentprofileid")));
        _serverSideId = reader.getString(reader.getColumnIndex("serversideid"));
        _englishName = reader.getString(reader.getColumnIndex("englishname"));
        _persianName = reader.getString(reader.getColumnIndex("persianname"));
        _valueMaxSize = reader.getShort(reader.getColumnIndex("valuemaxsize"));
        _valueMinSize = reader.getShort(reader.getColumnIndex("valueminsize"));
    }

    public PaymentProfile getPaymentProfile() {
        return _paymentProfile;
    }
    
    public void setPaymentProfile(PaymentProfile value) {
        this._paymentProfile = value;
    }
    
    public PaymentElement(InputParametersDto dto, PaymentProfile paymentProfile){
        setPaymentProfile(paymentProfile);
        setServerSideId(dto.getId());
        // The title goes through TextAdaptor.unShape before being stored; the foreign title is
        // stored as it is.
        setPersianName(TextAdaptor.unShape(dto.getTitle()));
        setEnglishName(dto.getForeignTitle());
        setValueMaxSize(dto.getMaxValueLength());
        setValueMinSize(dto.getMinValueLength());
    }

    public String getServerSideId() {
        return _serverSideId;
    }

    public void setServerSideId(String value) {
        this._serverSideId = value;
    }

    public String getEnglishName() {
        return _englishName;
    }

    public void setEnglishName(String value) {
        this._englishName = value;
    }

    public String getPersianName() {
        return _persianName;
    }

    public void setPersianName(String value) {
        this._persianName = value;
    }

    public Short getValueMaxSize() {
        return _valueMaxSize;
    }

    public void setValueMaxSize(Short value) {
        this._valueMaxSize = value;
    }

    public Short getValueMinSize() {
        return _valueMinSize;
    }

    public void setValueMinSize(Short value) {
        this._valueMinSize = value;
    }

    @Override
    public void saveChanges(boolean notifyEntityObservers, boolean forceUpdate) {
        DataContext.getCurrent().open();
        // The update result decides both whether the changed flag is cleared and what the
        // repository is told.
        boolean result = DataContext.getCurrent().update(PaymentElementRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The changed flag is cleared only when there was a change, the update succeeded and
        // observers were not requested.
        if (this.hasChanged() && result && !notifyEntityObservers) {
            this.clearChanged();
        }
        // A failed update is reported to the repository as null instead of this element.
        PaymentElementRepository.getCurrent().itemChanged(!result ? null : this, true);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // An element with no profile is written with Validator's placeholder id.
        values.put("paymentprofileid", _paymentProfile == null ? Validator.getNullOrUninitiatedEntityId() : _paymentProfile.getId());
        values.put("serversideid", _serverSideId);
        values.put("englishname", _englishName);
        values.put("persianname", _persianName);
        values.put("valuemaxsize", _valueMaxSize);
        values.put("valueminsize", _valueMinSize);

        return values;
    }
    
    @Override
    public String[] getColumnNames() {
        // Includes "_id", which getContentValues does not write.
        String[] columns = {"_id", "paymentprofileid", "serversideid", "englishname", "persianname", "valuemaxsize", "valueminsize"};
        return columns;
    }
    
    public String getValue() {
        return _value;
    }
    
    public void setValue(String value) {
        this._value = value;
    }

    public boolean validate() {
        // Both bounds are inclusive. With min 4 and max 10, "12345" (length 5) passes and "123"
        // fails.
        return this._valueMinSize <= this._value.length() && this._value.length() <= this._valueMaxSize;
    }
}
