/*
 * Represents a top-up operator with two titles, its charges and its prefixes. Operators loaded
 * from a row take their charges and prefixes from TopupChargesRepository and
 * TopupOperatorPrefixRepository by the row's _id. Operators built from a server DTO start without
 * them; addCharges() and addPrefix() then create the child entities from this operator's id, add
 * them to those repositories and keep local lists. Only the two titles are written to the table.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.TopupChargesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupInfoDto;

import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public class TopupOperator extends Entity {

    private String operatorTitle;
    private String operatorForeignTitle;
    private ArrayList<TopupCharges> charges;
    private ArrayList<String> operatorPrefix;

    public TopupOperator() {
        super();
    }
    /**
     * Fetching either repository here may first load it from the database if it has not been
     * created yet.
     */
    public TopupOperator(Cursor reader) {
        super(reader);
        operatorTitle = reader.getString(reader.getColumnIndex("title"));
        operatorForeignTitle = reader.getString(reader.getColumnIndex("foreigntitle"));
        charges = TopupChargesRepository.getCurrent().getCharges(reader.getInt(reader.getColumnIndex("_id")));
        operatorPrefix = TopupOperatorPrefixRepository.getCurrent().getPrefix(reader.getInt(reader.getColumnIndex("_id")));

    }
    /**
     * charges and operatorPrefix stay null until addCharges() or addPrefix() runs, so their
     * getters can return null for an operator built this way.
     */
    public TopupOperator(TopupInfoDto dto) {
        this.operatorTitle = dto.getTitle();
        this.operatorForeignTitle = dto.getForeignTitle();
    }
    /**
     * getId() must already hold this operator's id, because each charge stores it as operatorId;
     * TopupOperatorRepository.update() calls this only after add(). A second call replaces the
     * local list, but nothing here removes the earlier charges from the repository.
     */
    public void addCharges(ArrayList<TopupChargesDto> items) {
        this.charges = new ArrayList<TopupCharges>();
        for(TopupChargesDto item : items) {
            TopupCharges cha = new TopupCharges(item, getId());
            TopupChargesRepository.getCurrent().add(cha);
            charges.add(cha);
        }
    }
    public void addPrefix(ArrayList<String> items) {
        this.operatorPrefix = new ArrayList<String>();
        for(String item : items) {
            TopupOperatorPrefix prefix = new TopupOperatorPrefix(item, getId());
            TopupOperatorPrefixRepository.getCurrent().add(prefix);
            // The local list keeps only the prefix text, while the repository keeps the entity.
            operatorPrefix.add(item);
        }
    }
    public String getOperatorTitle() {
        if(operatorTitle == null) {
            operatorTitle = (String)Validator.getNullValue(String.class);
        }
        return operatorTitle;
    }
    public String getOperatorForeignTitle() {
        if(operatorForeignTitle == null) {
            operatorForeignTitle = (String)Validator.getNullValue(String.class);
        }
        return operatorForeignTitle;
    }
    public ArrayList<TopupCharges> getCharges() {
        return charges;
    }
    public ArrayList<String> getOperatorPrefix() {
        return operatorPrefix;
    }
    @Override
    public void saveChanges() {
        saveChanges(false, true);
    }
    /**
     * Follows the same open, update, shut sequence as the other entities, but tells the repository
     * only when updateRepositoryItemAction is true.
     */
    @Override
    public void saveChanges(boolean updateViews, boolean updateRepositoryItemAction) {
        final TopupOperator self = this;
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(TopupOperatorRepository.getCurrent().getTableName() ,this);
        DataContext.getCurrent().shut();
        if(hasChanged() && result && !updateViews) {
            clearChanged();
        }
        if(updateRepositoryItemAction) {
            TopupOperatorRepository.getCurrent().itemChanged(result ? self : null, true);
        }
    }
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("title", getOperatorTitle());
        cv.put("foreigntitle", getOperatorForeignTitle());
        return cv;
    }
    @Override
    public String[] getColumnNames() {
        return new String[]{"_id", "title", "foreigntitle"};
    }
}
