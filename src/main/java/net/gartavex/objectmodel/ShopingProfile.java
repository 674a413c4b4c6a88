/*
 * Links a PaymentProfile with a Transaction and groups the ShopingElement rows that point back to
 * it, stored in the shopingprofiles table. A cursor row resolves both ids through
 * PaymentProfileRepository and TransactionRepository. The DTO constructor takes both objects
 * directly and copies the DTO's reference number onto the transaction. getShopingElements finds
 * the children by scanning ShopingElementRepository, and saveChanges writes through DataContext
 * and then reports to ShopingProfileRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParametersDto;

import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class ShopingProfile extends Entity {

    public ShopingProfile() {

    }

    public ShopingProfile(Cursor reader) {
        super(reader);

        // Both lookups go through the shared repositories, so loading profiles also builds the
        // payment profile and transaction repositories on first use.
        _paymentProfile = PaymentProfileRepository.getCurrent().get(
                reader.getInt(reader.getColumnIndex("paymentprofileid")));
        _transaction = TransactionRepository.getCurrent().get(
                reader.getInt(reader.getColumnIndex("transactionid")));
    }

    private PaymentProfile _paymentProfile;
    public PaymentProfile getPaymentProfile() {
        return _paymentProfile;
    }
    public void setPaymentProfile(PaymentProfile value) {
        _paymentProfile = value;
    }

    private Transaction _transaction;
    public Transaction getTransaction() {
        return _transaction;
    }
    public void setTransaction(Transaction value) {
        _transaction = value;
    }

    public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(ShopingProfileRepository.getCurrent().getTableName(), this);
        DataContext.getCurrent().shut();
        // The flag is cleared only after a successful update of a changed entity when entity
        // observers are not being notified. On failure the repository is told null.
        if (this.hasChanged() && result && notifyEntityObservers == false)
            clearChanged();
        ShopingProfileRepository.getCurrent().itemChanged(result ? this : null, true);
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        // Either missing link is stored as Validator's null-or-uninitiated id.
        values.put("paymentprofileid", _paymentProfile == null ? Validator.getNullOrUninitiatedEntityId() : _paymentProfile.getId());
        values.put("transactionid", _transaction == null ? Validator.getNullOrUninitiatedEntityId() : _transaction.getId());
        return values;
    }

    @Override
    public String[] getColumnNames() {
        String[] result = { "_id", "paymentprofileid", "transactionid" };
        return result;
    }

    // .............................. Related items ...............................................

    public ShopingProfile(PaymentParametersDto ppdto, PaymentProfile profile, Transaction transaction) {
        setPaymentProfile(profile);
        setTransaction(transaction);

        // This writes to another entity: the transaction, which must be non-null here, receives
        // the DTO's reference number, and nothing is saved by this constructor.
        transaction.setReferralNumber(ppdto.getReferenceNum());
    }

    public ArrayList<ShopingElement> getShopingElements() {
        ArrayList<ShopingElement> result = new ArrayList<ShopingElement>();
        // Makes a linear scan over every loaded element and matches by profile id rather than by
        // object identity. Each element must have a non-null profile, or getId throws.
        for (ShopingElement ShopingElement : ShopingElementRepository.getCurrent())
            if (ShopingElement.getShopingProfile().getId() == this.getId())
                result.add(ShopingElement);
        return result;
    }
}
