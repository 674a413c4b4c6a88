/*
 * Lazily created singleton that loads every "receiptdestparam" row into memory once and answers
 * lookups from that list. ReceiptDestination's Cursor constructor reads its parameters here, and
 * addReceiptDestinationPrams adds new ones. clean or cleanCurrent drops the instance, so the next
 * getCurrent reloads from the database.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import java.util.ArrayList;

import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;

/**
 * Represents a physical sqlite table for its appropriate entities
 */
public class ReceiptDestinationParameterRepository extends Repository<ReceiptDestinationParameter> {
	private static ReceiptDestinationParameterRepository current;
	
	/**
	 * Runs the full table select between open and shut; a null cursor leaves the list empty.
	 */
	private ReceiptDestinationParameterRepository() {
		_List = new ArrayList<ReceiptDestinationParameter>();
		
		DataContext.getCurrent().open();
		Cursor reader = DataContext.getCurrent().select(true, this.getTableName(), new ReceiptDestinationParameter().getColumnNames());
		if (reader != null) {
			while(reader.moveToNext()) {
				_List.add(new ReceiptDestinationParameter(reader));
			}

			reader.close();
		}
		DataContext.getCurrent().shut();
	}

	public static ReceiptDestinationParameterRepository getCurrent() {
		if (current == null)
			current = new ReceiptDestinationParameterRepository();
		
		return current;
	}
	
	/**
	 * Linear scan of the cache; returns a new list, empty when no parameter carries that
	 * destination id.
	 */
	public ArrayList<ReceiptDestinationParameter> getDestinationParams(int receiptDestId) {
		ArrayList<ReceiptDestinationParameter> result = new ArrayList<ReceiptDestinationParameter>();
		
		for (ReceiptDestinationParameter currencyEntity : this._List) {
			if (currencyEntity.getReceiptDestinationId() == receiptDestId)
				result.add(currencyEntity);
		}
		
		return result;
	}
	
	@Override
	public ArrayList<ReceiptDestinationParameter> toArray() {
		ArrayList<ReceiptDestinationParameter> result = new ArrayList<ReceiptDestinationParameter>();
		
        for (ReceiptDestinationParameter entity : this._List) {
            result.add(entity);
        }

        return result;
	}
	
	@Override
	public String getTableName() {
		return "receiptdestparam";
	}
	
	@Override
	public void clean() {
		super.clean();
		
		current = null;
	}
	
	/**
	 * Drops the instance without calling super.clean, unlike clean.
	 */
	public static synchronized void cleanCurrent() {
		current = null;
	}
}
