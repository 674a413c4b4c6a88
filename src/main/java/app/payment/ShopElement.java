/*
 * Holds one title and value pair that belongs to a shop profile, and maps it to and from a row of
 * the shopingelements table. An element is built from a stored row, with its profile resolved
 * through the ShopProfileRepository singleton, or from a payment parameter DTO together with an
 * owning profile the caller supplies. persist writes the row and then passes the outcome to the
 * ShopElementRepository singleton.
 */
package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.Defaults;
import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import app.session.text.ArabicTextShaper;
import com.ixnolin.banking.dto.PaymentParameterDto;

@SuppressWarnings("WeakerAccess")
public final class ShopElement extends Record {

    private ShopProfile shopProfile;
    private String      title = (String) Defaults.defaultFor(String.class);
    private String      value = (String) Defaults.defaultFor(String.class);

    /**
     * Constructs an empty {@link app.payment.ShopElement} instance.
     */
    public ShopElement() {
    }

    /**
     * Constructs a {link app.payment.ShopElement} instance using the values extracted from the given
     * {@link android.database.Cursor}.
     *
     * @param cursor A {@link android.database.Cursor} containing the column values used to
     *               construct this instance.
     */
    public ShopElement(Cursor cursor) {
        super(cursor);

        // The profile is looked up by its stored id, so ShopProfileRepository is created here if
        // it does not exist yet. A stored -1 marks an element that was saved without a profile.
        shopProfile = (ShopProfile) ShopProfileRepository.getInstance().findById(cursor.getInt(cursor.getColumnIndex("shopingprofileid")));
        title = cursor.getString(cursor.getColumnIndex("title"));
        value = cursor.getString(cursor.getColumnIndex("value"));
    }

    public ShopElement(PaymentParameterDto paymentParameterDto, ShopProfile shopProfile) {
        this.shopProfile = shopProfile;
        // Only the title passes through ArabicTextShaper before it is kept; the value is stored as
        // received.
        this.title = ArabicTextShaper.shape(paymentParameterDto.getTitle());
        this.value = paymentParameterDto.getValue();
    }

    @Override
    public final void persist(boolean incremental, boolean persistRepository) {
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(ShopElementRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();

        //noinspection Duplicates
        if (hasChanged() && updated && !incremental) clearChanged();
        // The changed flag is cleared only on a successful, non-incremental write of a changed
        // record. persistRepository is not read: the repository gets this element on success and
        // null on failure.
        ShopElementRepository.getInstance().update(updated ? this : null);
    }


    public final ShopProfile getShopProfile() {
        return shopProfile;
    }

    public final String getTitle() {
        return title;
    }


    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // A missing profile is written as -1 rather than left out of the row.
        contentValues.put("shopingprofileid", (this.shopProfile == null ? -1 : shopProfile.getId()));
        contentValues.put("title", title);
        contentValues.put("value", value);
        return contentValues;
    }

    public final String getValue() {
        return value;
    }
}
