/*
 * Maps one receipt between three forms: a database row read through a Cursor, a ReceiptDto from
 * the banking API, and the ContentValues written back to the "receipts" table. A receipt owns
 * ReceiptDestination objects, which in turn own ReceiptDestinationParameter objects, each kind
 * held in its own repository singleton and linked by id. Rows read from a Cursor fetch their
 * destinations at once, while DTO-built receipts get them only when addReceiptDestination is
 * called. Most getters swap a null field for the value Validator.getNullValue gives for its type,
 * so getContentValues writes that value instead of null.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDestinationDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Receipt extends Entity implements Comparable<Receipt> {
	private static final Logger logger = LoggerFactory.getLogger(Receipt.class);
	
	private Date operationDate;
	private String serviceTitle;
	private String referId;
	private String operationDescription;
	private String channelName;
	private String source;
	private String sourceType;
	private Currency currency;
	private BigDecimal totalAmount;
	private BigDecimal totalFailedAmount;
	private BigDecimal totalSuccessfulAmount;
	private BigDecimal balance;
	private String receiptType;
	/**
	 * Stays null for a DTO-built receipt until addReceiptDestination runs; the Cursor constructor
	 * fills it, with an empty list when no destination row matches.
	 */
	private ArrayList<ReceiptDestination> destinations;

	/**
	 * Loads nothing; ReceiptRepository creates one only to call getColumnNames.
	 */
	public Receipt() {
		logger.debug("Receipt object requested, no input parameter");
	}

	public Receipt(Cursor reader, CurrencyRepository currencies) {
		super(reader);
		
		// Dates are stored as text holding epoch milliseconds, so "1500" becomes a Date 1.5
		// seconds after the epoch; non-numeric text throws NumberFormatException.
		this.operationDate = new Date(Long.parseLong(reader.getString(reader.getColumnIndex("date"))));
		this.serviceTitle = reader.getString(reader.getColumnIndex("title"));
		this.referId = reader.getString(reader.getColumnIndex("refer"));
		this.operationDescription = reader.getString(reader.getColumnIndex("description"));
		this.channelName = reader.getString(reader.getColumnIndex("channel"));
		this.source = reader.getString(reader.getColumnIndex("source"));
		this.sourceType = reader.getString(reader.getColumnIndex("sourcetype"));
		this.currency = currencies.get(reader.getInt(reader.getColumnIndex("currncyid")));
		this.totalAmount = new BigDecimal(reader.getString(reader.getColumnIndex("totalamount")));
		this.totalFailedAmount = new BigDecimal(reader.getString(reader.getColumnIndex("failedamount")));
		this.totalSuccessfulAmount = new BigDecimal(reader.getString(reader.getColumnIndex("successfulamount")));
		this.balance = new BigDecimal(reader.getString(reader.getColumnIndex("balance")));
		this.receiptType = reader.getString(reader.getColumnIndex("receipttype"));
		
		// Matching on this row's _id means the first receipt read also builds the
		// ReceiptDestinationRepository singleton, which loads its whole table.
		this.destinations = ReceiptDestinationRepository.getCurrent().getDestinations(reader.getInt(reader.getColumnIndex("_id")));
		
		logger.debug("Receipt object requested.\nInput parameter Cursor: '{}'", reader);
	}
	
	public Receipt(ReceiptDto dto) {
		this.operationDate = dto.getOperationDate();
		this.serviceTitle = dto.getServiceTitle();
		this.referId = dto.getReferId();
		this.operationDescription = dto.getOperationDescription();
		this.channelName = dto.getChannelName();
		this.source = dto.getSource();
		this.sourceType = dto.getSourceType();
		this.currency = CurrencyRepository.getCurrent().get(dto.getCurrency());
		this.totalAmount = toBigDecimal(dto.getTotalAmount());
		this.totalFailedAmount = toBigDecimal(dto.getTotalFailedAmount());
		this.totalSuccessfulAmount = toBigDecimal(dto.getTotalSuccessfulAmount());
		this.balance = toBigDecimal(dto.getBalance());
		this.receiptType = dto.getReceiptType();
		
		logger.debug("Receipt object requested.\n'{}'", dto);
	}
	
	/**
	 * Null or empty text becomes -1 instead of failing, so "" yields -1 and "12.50" yields 12.50;
	 * other non-numeric text throws NumberFormatException.
	 */
	private BigDecimal toBigDecimal(String string) {
		return string == null || string.length() < 1 ? 
			new BigDecimal("-1") : new BigDecimal(string);
	}
	
	/**
	 * Replaces any existing list. Each destination stores this.getId() as read at call time, and
	 * ReceiptRepository.update calls this only after adding the receipt; each destination is
	 * likewise added to its repository before its parameters are attached.
	 */
	public void addReceiptDestination(ArrayList<ReceiptDestinationDto> dtos) {
		this.destinations = new ArrayList<ReceiptDestination>();
		for (ReceiptDestinationDto receiptDestinationDto : dtos) {
			ReceiptDestination receiptDestination = new ReceiptDestination(receiptDestinationDto, this.getId());
			ReceiptDestinationRepository.getCurrent().add(receiptDestination);
			
			// Null parameters leave the destination's parameter list null rather than empty.
			if (receiptDestinationDto.getParameters() != null)
				receiptDestination.addReceiptDestinationPrams(new ArrayList<>(Arrays.asList(receiptDestinationDto.getParameters())));
			
			this.destinations.add(receiptDestination);
		}
	}
	
	 /**
	  * Stores the substitute from Validator.getNullValue in the field, so later calls return that
	  * same object; the other getters with a null check follow this pattern for their types.
	  */
	 public Date getOperationDate() {
		 if (this.operationDate == null)
			 this.operationDate = (Date)Validator.getNullValue(Date.class);
		 
		return operationDate;
	}

	public String getServiceTitle() {
		if (this.serviceTitle == null)
			this.serviceTitle = (String)Validator.getNullValue(String.class);
		
		return serviceTitle;
	}

	public String getReferId() {
		if (this.referId == null)
			this.referId = (String)Validator.getNullValue(String.class);
		
		return referId;
	}

	public String getOperationDescription() {
		if (this.operationDescription == null)
			this.operationDescription = (String)Validator.getNullValue(String.class);
			
		return operationDescription;
	}

	public String getChannelName() {
		if (this.channelName == null)
			this.channelName = (String)Validator.getNullValue(String.class);
			
		return channelName;
	}

	public String getSource() {
		if (this.source == null)
			this.source = (String)Validator.getNullValue(String.class);
			
		return source;
	}

	public String getSourceType() {
		if (this.sourceType == null)
			this.sourceType = (String)Validator.getNullValue(String.class);
			
		return sourceType;
	}

	public Currency getCurrency() {
		return currency;
	}

	public BigDecimal getTotalAmount() {
		if (this.totalAmount == null)
			this.totalAmount = (BigDecimal)Validator.getNullValue(BigDecimal.class);
			
		return totalAmount;
	}

	public BigDecimal getTotalFailedAmount() {
		if (this.totalFailedAmount == null)
			this.totalFailedAmount = (BigDecimal)Validator.getNullValue(BigDecimal.class);
			
		return totalFailedAmount;
	}

	public BigDecimal getTotalSuccessfulAmount() {
		if (this.totalSuccessfulAmount == null)
			this.totalSuccessfulAmount = (BigDecimal)Validator.getNullValue(BigDecimal.class);
			
		return totalSuccessfulAmount;
	}

	public BigDecimal getBalance() {
		if (this.balance == null)
			this.balance = (BigDecimal)Validator.getNullValue(BigDecimal.class);
			
		return balance;
	}

	public String getReceiptType() {
		return receiptType;
	}
	
	public ArrayList<ReceiptDestination> getDestinations() {
		return destinations;
	}

	@Override
	public void saveChanges() {
		saveChanges(false, true);
	}
	
	/**
	 * The changed flag is cleared only when it was set, the update succeeded and entity observers
	 * are not to be told. ReceiptRepository.itemChanged runs only when notifyRepositoryObservers
	 * is true, receiving this receipt on success or null on failure.
	 */
	@Override
	public void saveChanges(boolean notifyEntityObservers, boolean notifyRepositoryObservers) {
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(ReceiptRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		
		if (this.hasChanged() && result && !notifyEntityObservers)
			this.clearChanged();
		
		if (notifyRepositoryObservers)
			ReceiptRepository.getCurrent().itemChanged(result ? this : null, true);
	}
	
	/**
	 * Reads through the getters, so null text, amount and date fields are written as their
	 * Validator substitutes.
	 */
	@Override
	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
 		
		values.put("date", String.valueOf(this.getOperationDate().getTime()));
		values.put("title", this.getServiceTitle());
		values.put("refer", this.getReferId());
		values.put("description", this.getOperationDescription());
		values.put("channel", this.getChannelName());
		values.put("source", this.getSource());
		values.put("sourcetype", this.getSourceType());
		values.put("currncyid", this.getCurrency().getId());
		// A -1 from toBigDecimal is saved as "-1" and read back as -1.
		values.put("totalamount", String.valueOf(this.getTotalAmount()));
		values.put("failedamount", String.valueOf(this.getTotalFailedAmount()));
		values.put("successfulamount", String.valueOf(this.getTotalSuccessfulAmount()));
		values.put("balance", String.valueOf(this.getBalance()));
		values.put("receipttype", this.getReceiptType());
		
		return values;
	}

	/**
	 * Includes "_id", which getContentValues never writes, so selected rows carry the key the
	 * Cursor constructor uses for its destination lookup.
	 */
	@Override
	public String[] getColumnNames() {
		return new String[] {"_id", "date", "title", "refer", "description", 
				"channel", "source", "sourcetype", "currncyid", "totalamount", 
				"failedamount", "successfulamount", "balance", "receipttype"};
	}
	
	/**
	 * Used by ReceiptRepository.update to skip DTOs already stored: a match needs equal operation
	 * date and source, whatever the amounts.
	 */
	public boolean equal(ReceiptDto receiptDto) {
		return receiptDto.getOperationDate().equals(this.getOperationDate()) &&
				receiptDto.getSource().equals(this.getSource());
	}

	/**
	 * Reverses date order so sorting puts the newest first: a receipt at time 200 compared with
	 * one at time 100 gives a negative result and sorts ahead.
	 */
	@Override
	public int compareTo(Receipt another) {
		return another.getOperationDate().compareTo(this.getOperationDate());
	}
}
