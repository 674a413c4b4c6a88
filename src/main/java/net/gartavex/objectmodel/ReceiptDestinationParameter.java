/*
 * Maps one title/value pair of a receipt destination between a Cursor row, a DTO and the
 * "receiptdestparam" table, linked to its destination through receiptDestinationId.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDestinationParameterDto;

import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public class ReceiptDestinationParameter extends Entity {
	
	private String title;
	private String value;
	private int receiptDestinationId;
	
	public ReceiptDestinationParameter() {}
	
	public ReceiptDestinationParameter(Cursor reader) {
		super(reader);
		
		this.title = reader.getString(reader.getColumnIndex("title"));
		this.value = reader.getString(reader.getColumnIndex("value"));
		this.receiptDestinationId = reader.getInt(reader.getColumnIndex("receiptdestid"));
	}
	
	public ReceiptDestinationParameter(ReceiptDestinationParameterDto dto, int receiptDestinationId) {
		this.title = dto.getTitle();
		this.value = dto.getValue();
		this.receiptDestinationId = receiptDestinationId;
	}
	
	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
	
	public int getReceiptDestinationId() {
		return receiptDestinationId;
	}
	
	/**
	 * Writes the row inside a DataContext open/shut pair, clears the changed flag only after a
	 * successful update when entity observers are not to be told, and passes this, or null on
	 * failure, to the repository's itemChanged.
	 */
	@Override
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(ReceiptDestinationParameterRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		
		if (this.hasChanged() && result && !notifyEntityObservers)
			this.clearChanged();
		
		ReceiptDestinationParameterRepository.getCurrent().itemChanged(result ? this : null, notifyRepositoryObservers);
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
 		
		values.put("title", this.getTitle());
		values.put("value", this.getValue());
		values.put("receiptdestid", this.getReceiptDestinationId());
		
		return values;
	}

	/**
	 * "_id" is read on select, while getContentValues writes only the other three columns.
	 */
	@Override
	public String[] getColumnNames() {
		return new String[] {"_id", "title", "value", "receiptdestid"};
	}
}
