/*
 * Holds one destination of a receipt and maps it between a Cursor row, a ReceiptDestinationDto and
 * the "receiptdestination" table, linked to its receipt through receiptId. Its
 * ReceiptDestinationParameter children come from ReceiptDestinationParameterRepository when read
 * from the database, or from addReceiptDestinationPrams when built from a DTO.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDestinationDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDestinationParameterDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

public final class ReceiptDestination extends Entity {
	private String type;
	private String destination;
	private String issuer;
	private String ownerName;
	private String operationStatus;
	private BigDecimal amount;
	private Date destDate;
	/**
	 * Holds the owning receipt's id; ReceiptDestinationRepository.getDestinations filters on it.
	 */
	private int receiptId;
	private ArrayList<ReceiptDestinationParameter> destinationParameters;
	
	public ReceiptDestination() {}
	
	public ReceiptDestination(Cursor reader) {
		super(reader);
		
		this.type = reader.getString(reader.getColumnIndex("type"));
		this.destination = reader.getString(reader.getColumnIndex("destination"));
		this.issuer = reader.getString(reader.getColumnIndex("issuer"));
		this.ownerName = reader.getString(reader.getColumnIndex("ownername"));
		this.operationStatus = reader.getString(reader.getColumnIndex("operationstatus"));
		// Empty or non-numeric text throws NumberFormatException here, whereas the DTO path turns
		// null or empty into -1.
		this.amount = new BigDecimal(reader.getString(reader.getColumnIndex("amount")));
		this.destDate = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("destdate"))));
		this.receiptId = reader.getInt(reader.getColumnIndex("receiptid"));
		// Reading the first destination row builds the parameter repository singleton, which loads
		// its whole table; parameters match on this row's _id.
		this.destinationParameters = ReceiptDestinationParameterRepository.getCurrent().getDestinationParams(reader.getInt(reader.getColumnIndex("_id")));
	}
	
	/**
	 * Leaves destinationParameters null until addReceiptDestinationPrams runs; the caller passes
	 * the parent receipt's id.
	 */
	public ReceiptDestination(ReceiptDestinationDto dto, int receiptId) {
		this.type = dto.getType();
		this.destination = dto.getDestination();
		this.issuer = dto.getIssuer();
		this.ownerName = dto.getOwnerName();
		this.operationStatus = dto.getOperationStatus();
		this.amount = toBigDecimal(dto.getAmount());
		this.destDate = dto.getOperationDate();
		this.receiptId = receiptId;
	}
	
	/**
	 * Same rule as in Receipt: null or "" gives -1, so the amount from this path is never null
	 * when getContentValues calls toString on it.
	 */
	private BigDecimal toBigDecimal(String string) {
		return string == null || string.length() < 1 ? 
			new BigDecimal("-1") : new BigDecimal(string);
	}
	
	/**
	 * Replaces the parameter list; each parameter stores this.getId() as read now, which is why
	 * Receipt.addReceiptDestination adds the destination to its repository first.
	 */
	public void addReceiptDestinationPrams(ArrayList<ReceiptDestinationParameterDto> dtos) {
		this.destinationParameters = new ArrayList<ReceiptDestinationParameter>();
		for (ReceiptDestinationParameterDto receiptDestParamDto : dtos) {
			ReceiptDestinationParameter receiptDestParam = new ReceiptDestinationParameter(receiptDestParamDto, this.getId());
			ReceiptDestinationParameterRepository.getCurrent().add(receiptDestParam);
			this.destinationParameters.add(receiptDestParam);
		}
	}

	public String getType() {
		return type;
	}

	public String getDestination() {
		return destination;
	}

	public String getIssuer() {
		return issuer;
	}
	
	public String getOwnerName() {
		return ownerName;
	}

	public String getOperationStatus() {
		return operationStatus;
	}

	public BigDecimal getAmount() {
		return amount;
	}
	
	/**
	 * Only this getter substitutes Validator.getNullValue for null; the others return their fields
	 * unchanged.
	 */
	public Date getDestDate() {
		if (this.destDate == null)
			this.destDate = (Date)Validator.getNullValue(Date.class);
		
		return destDate;
	}

	public int getReceiptId() {
		return receiptId;
	}
	
	public ArrayList<ReceiptDestinationParameter> getDestinationParameters() {
		return destinationParameters;
	}
	
	/**
	 * Unlike Receipt, itemChanged is called on every save and notifyRepositoryObservers is passed
	 * through to it, with null standing for a failed update; the changed flag follows the same
	 * three conditions as in Receipt.
	 */
	@Override
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(ReceiptDestinationRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		
		if (this.hasChanged() && result && !notifyEntityObservers)
			this.clearChanged();
		
		ReceiptDestinationRepository.getCurrent().itemChanged(result ? this : null, notifyRepositoryObservers);
	}
	
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
 		
		values.put("type", this.getType());
		values.put("destination", this.getDestination());
		values.put("issuer", this.getIssuer());
		values.put("ownername", this.getOwnerName());
		values.put("operationstatus", this.getOperationStatus());
		values.put("amount", this.getAmount().toString());
		values.put("receiptid", this.getReceiptId());
		values.put("destdate", String.valueOf(this.getDestDate().getTime()));
		
		return values;
	}

	/**
	 * "_id" is selected but not written by getContentValues.
	 */
	@Override
	public String[] getColumnNames() {
		return new String[] {"_id", "type", "destination", "issuer", "ownername", "operationstatus", 
				"amount", "receiptid", "destdate"};
	}
}
