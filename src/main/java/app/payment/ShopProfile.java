package app.payment;

import android.content.ContentValues;
import android.database.Cursor;

import app.registry.database.DatabaseManager;
import app.registry.database.Record;
import com.ixnolin.banking.dto.PaymentParametersDto;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Links a payment profile to a transfer request. Its elements are not held here; getShopElements
 * collects them from ShopElementRepository.
 */
public final class ShopProfile extends Record {

    private PaymentProfile  paymentProfile;
    private TransferRequest transaction;

    /**
     * Constructs an empty {@link ShopProfile} instance.
     */
    public ShopProfile() {
    }

    /**
     * Constructs a {link app.payment.ShopProfile} instance using the values extracted from the given
     * {@link android.database.Cursor}.
     *
     * @param cursor A {@link android.database.Cursor} containing the column values used to
     *               construct this instance.
     */
    public ShopProfile(Cursor cursor) {
        super(cursor);

        // Both ids are resolved through their singletons. A row written with -1 means the link was
        // missing when it was saved.
        paymentProfile = (PaymentProfile) PaymentProfileCache.getInstance().findById(cursor.getInt(cursor.getColumnIndex("paymentprofileid")));
        transaction = (TransferRequest) TransactionStore.getInstance().findById(cursor.getInt(cursor.getColumnIndex("transactionid")));
    }

    public ShopProfile(PaymentParametersDto parameters, PaymentProfile paymentProfile, TransferRequest transferRequest) {
        super();
        this.paymentProfile = paymentProfile;
        this.transaction = transferRequest;
        // This changes the given transfer request as a side effect, so transferRequest must not be
        // null.
        transferRequest.setReferenceNumber(parameters.getReferenceNum());
    }

    @Override
    public final void persist(boolean incremental, boolean persistRepository) {
        DatabaseManager.getInstance().open2();
        boolean updated = DatabaseManager.getInstance().update(ShopProfileRepository.getInstance().getTableName(), this);
        DatabaseManager.getInstance().close();

        //noinspection Duplicates
        if (hasChanged() && updated && !incremental) clearChanged();
        ShopProfileRepository.getInstance().update(updated ? this : null);
    }

    public final PaymentProfile getPaymentProfile() {
        return paymentProfile;
    }

    public final TransferRequest getTransaction() {
        return transaction;
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // -1 is written for a missing payment profile or transaction.
        contentValues.put("paymentprofileid", paymentProfile == null ? -1 : paymentProfile.getId());
        contentValues.put("transactionid", transaction == null ? -1 : transaction.getId());
        return contentValues;
    }

    /**
     * Scans every element and compares profile ids, returning a new list each call; the list is
     * empty when nothing matches. Elements without a profile are skipped.
     */
    public final ArrayList getShopElements() {
        ArrayList<ShopElement> elements = new ArrayList<ShopElement>();
        Iterator iterator = ShopElementRepository.getInstance().iterator();
        while (iterator.hasNext()) {
            ShopElement element = (ShopElement) iterator.next();

            if (element.getShopProfile() != null && element.getShopProfile().getId() == this.getId()) {
                elements.add(element);
            }
        }
        return elements;
    }
}
