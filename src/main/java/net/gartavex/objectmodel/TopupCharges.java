/*
 * Holds one charge amount tied to an operator id, stored as a row with columns _id, amount and
 * operatorid. It is built from a database row or from a server DTO, and saveChanges() writes the
 * row back and tells TopupChargesRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.TopupChargesDto;

import java.math.BigDecimal;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public class TopupCharges extends Entity {

    private BigDecimal amount;
    private int operatorId;

    public TopupCharges() {

    }
    /**
     * The cursor must contain "_id", "amount" and "operatorid". amount is parsed as text, so a null
     * or non-numeric value throws.
     */
    public TopupCharges(Cursor reader) {
        super(reader);
        amount = new BigDecimal(reader.getString(reader.getColumnIndex("amount")));
        operatorId = reader.getInt(reader.getColumnIndex("operatorid"));
    }
    /**
     * The DTO amount is parsed as text, so a null or non-numeric value throws.
     * TopupOperator.addCharges() passes its own id as operatorId.
     */
    public TopupCharges(TopupChargesDto items, int operatorId) {
        this.amount = new BigDecimal(items.getAmount());
        this.operatorId = operatorId;
    }
    public BigDecimal getAmount() {
        if(amount == null) {
            amount = (BigDecimal)Validator.getNullValue(BigDecimal.class);
        }
        return amount;
    }
    public int getOperatorId() {
        return operatorId;
    }
    @Override
    public void saveChanges() {
        saveChanges(false, true);
    }
    /**
     * DataContext is opened only around the update. The change flag is cleared only when the
     * update succeeded and updateViews is false. The repository is told in every case, with this
     * item on success and with null on failure.
     */
    @Override
    public void saveChanges(boolean updateViews, boolean updateRepositoryItemAction) {
        final TopupCharges self = this;
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(TopupChargesRepository.getCurrent().getTableName() ,this);
        DataContext.getCurrent().shut();
        if(hasChanged() && result && !updateViews) {
            clearChanged();
        }
        TopupChargesRepository.getCurrent().itemChanged(result? self : null, true);
    }
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // amount is stored as text, and the Cursor constructor parses it back with new BigDecimal.
        cv.put("amount", amount.toString());
        cv.put("operatorid", operatorId);
        return cv;
    }
    @Override
    public String[] getColumnNames() {
        return new String[]{"_id", "amount", "operatorid"};
    }
}
