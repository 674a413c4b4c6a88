/*
 * Lazily created singleton caching every "receiptdestination" row; Receipt reads destinations from
 * it by receipt id and adds new ones to it. Loading a row also builds
 * ReceiptDestinationParameterRepository, since each destination fetches its parameters while being
 * read.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

/**
 * Represents a physical sqlite table for its appropriate entities
 */
public final class ReceiptDestinationRepository extends Repository<ReceiptDestination> {
	private static ReceiptDestinationRepository current;
	
	private ReceiptDestinationRepository() {
		_List = new ArrayList<ReceiptDestination>();
		
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new ReceiptDestination().getColumnNames());
		if (reader != null) {
			while(reader.moveToNext()) {
				_List.add(new ReceiptDestination(reader));
			}

			reader.close();
		}
		DataContext.getCurrent().shut();
	}

	public static ReceiptDestinationRepository getCurrent() {
		if (current == null)
			current = new ReceiptDestinationRepository();
		
		return current;
	}
	
	/**
	 * Linear filter on receiptId; the result is a fresh list, empty if nothing matches, so adding
	 * to or removing from it leaves the cache unchanged.
	 */
	public ArrayList<ReceiptDestination> getDestinations(int receiptId) {
		ArrayList<ReceiptDestination> result = new ArrayList<ReceiptDestination>();
		
		for (ReceiptDestination currencyEntity : this._List) {
			if (currencyEntity.getReceiptId() == receiptId)
				result.add(currencyEntity);
		}
		
		return result;
	}
	
	@Override
	public ArrayList<ReceiptDestination> toArray() {
		ArrayList<ReceiptDestination> result = new ArrayList<ReceiptDestination>();
		
        for (ReceiptDestination entity : this._List) {
            result.add(entity);
        }

        return result;
	}
	
	@Override
	public String getTableName() {
		return "receiptdestination";
	}
	
	/**
	 * After this or cleanCurrent, the next getCurrent rereads the table.
	 */
	@Override
	public void clean() {
		super.clean();
		
		current = null;
	}
	
	public static synchronized void cleanCurrent() {
		current = null;
	}
}
