/*
 * Links one prefix string to an operator id, stored as a row with columns _id, prefix and
 * operatorid. TopupOperator.addPrefix() creates these from server data, and
 * TopupOperatorPrefixRepository reads them back to list the prefixes of each operator.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public class TopupOperatorPrefix extends Entity {
    private String prefix;
    private int operatorId;

    public TopupOperatorPrefix() {

    }
    /**
     * The cursor must contain "_id", "prefix" and "operatorid" columns.
     */
    public TopupOperatorPrefix(Cursor reader) {
        super(reader);
        prefix = reader.getString(reader.getColumnIndex("prefix"));
        operatorId = reader.getInt(reader.getColumnIndex("operatorid"));
    }
    public TopupOperatorPrefix(String prefix, int operatorId) {
        this.prefix = prefix;
        this.operatorId = operatorId;
    }
    public String getPrefix() {
        return prefix;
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
     * update succeeded and updateViews is false. The repository is always told, with this item or
     * with null.
     */
    @Override
    public void saveChanges(boolean updateViews, boolean updateRepositoryItemAction) {
        final TopupOperatorPrefix self = this;
        DataContext.getCurrent().open();
        boolean result = DataContext.getCurrent().update(TopupOperatorPrefixRepository.getCurrent().getTableName() ,this);
        DataContext.getCurrent().shut();
        if(hasChanged() && result && !updateViews) {
            clearChanged();
        }
        TopupOperatorPrefixRepository.getCurrent().itemChanged(result? self : null, true);
    }
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("prefix", prefix);
        cv.put("operatorid", operatorId);
        return cv;
    }
    @Override
    public String[] getColumnNames() {
        return new String[]{"_id", "prefix", "operatorid"};
    }
}
