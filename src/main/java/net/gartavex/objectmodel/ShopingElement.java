/*
 * Holds one title/value pair that belongs to a ShopingProfile and maps it to and from the
 * shopingelements table. An instance is built from a cursor row, where the owning profile is found
 * by id through ShopingProfileRepository, or from a PaymentParameterDto together with its profile.
 * saveChanges writes the row through the shared DataContext and then reports to
 * ShopingElementRepository. getContentValues and getColumnNames define the column layout used for
 * writing and for reading.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParameterDto;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

public final class ShopingElement extends Entity {

    public ShopingElement() {
        _title = (String) Validator.getNullValue(String.class);
        _value = (String) Validator.getNullValue(String.class);
    }

    /**
     * Reads one row, and the profile id column is resolved through ShopingProfileRepository, whose
     * first use loads the whole profiles table.
     */
    public ShopingElement(Cursor reader) {
        super(reader);

        _shopingProfile = ShopingProfileRepository.getCurrent().get(
                reader.getInt(reader.getColumnIndex("shopingprofileid")));

        _title = reader.getString(reader.getColumnIndex("title"));
        _value = reader.getString(reader.getColumnIndex("value"));
    }

    private ShopingProfile _shopingProfile;
    public ShopingProfile getShopingProfile() {
        return _shopingProfile;
    }
    public void setShopingProfile(ShopingProfile value) {
        _shopingProfile = value;
    }

    /**
     * The profile is set directly with no lookup. The title is passed through TextAdaptor.unShape
     * before it is stored, while the value is kept exactly as the DTO gives it.
     */
    public ShopingElement(PaymentParameterDto ppdto, ShopingProfile ShopingProfile) {
        setShopingProfile(ShopingProfile);
        setTitle(TextAdaptor.unShape(ppdto.getTitle()));
        setValue(ppdto.getValue());
    }

    // ---------------- Title -----------------------------------------------------------

    private String _title;

    public String getTitle() {
        return _title;
    }

    /**
     * This is a plain assignment with no setChanged call, so editing the title or value alone does
     * not flag the entity as changed.
     */
    public void setTitle(String value) {
        _title = value;
    }

    // ---------------- Value -----------------------------------------------------------

    private String _value;

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        _value = value;
    }

    // ---------------- Entity logic ---------------------------------------------------

    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        DataContext.getCurrent().open();
        // Opens the shared DataContext, updates this entity's row in the repository's table, and
        // shuts the context before any flag or observer work.
        boolean result = DataContext.getCurrent().update(ShopingElementRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The changed flag is cleared only when it was set, the update succeeded and entity
        // observers are not to be told, so it stays set when notifyEntityObservers is true.
        if (this.hasChanged() && result && notifyEntityObservers == false)
            clearChanged();
        // After a failed update the repository receives null instead of this entity.
        ShopingElementRepository.getCurrent().itemChanged(result ? this : null, true);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // A missing profile is written as Validator's null-or-uninitiated id, so the column always
        // gets a value.
        values.put("shopingprofileid", _shopingProfile == null ? Validator.getNullOrUninitiatedEntityId() : _shopingProfile.getId());
        values.put("title", _title);
        values.put("value", _value);

        return values;
    }

    @Override
    public String[] getColumnNames() {
        // _id is listed for reading rows but is not put into getContentValues.
        String[] result = { "_id", "shopingprofileid", "title", "value" };
        return result;
    }

}
