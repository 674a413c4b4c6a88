/*
 * Represents one payment profile both as a database row and as an object built from a server
 * payment detail, linked to its owning PaymentService and to the PaymentElements that point back
 * to it. The Cursor constructor reads the same column names that getContentValues writes and
 * getColumnNames lists, resolving the owning service by integer id through
 * PaymentServiceRepository. The fixed amount is kept as BigDecimal text plus a currency id.
 * saveChanges writes the row through DataContext and then reports the outcome to
 * PaymentProfileRepository.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.PaymentDetailDto;

import java.math.BigDecimal;
import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

public final class PaymentProfile extends Entity
{
	private PaymentService _paymentService;
	public PaymentService getPaymentService()
	{
		return _paymentService;
	}
	public void setPaymentService(PaymentService value)
	{
		_paymentService = value;
	}

	private String _serverSideId = Validator.getNullValue(String.class);
	public String getServerSideId()
	{
		return _serverSideId;
	}
	public void setServerSideId(String value)
	{
		_serverSideId = value;
	}

	private String _englishName = Validator.getNullValue(String.class);
	public String getEnglishName()
	{
		return _englishName;
	}
	public void setEnglishName(String value)
	{
		_englishName = value;
	}

	private String _persianName = Validator.getNullValue(String.class);
	public String getPersianName()
	{
		return _persianName;
	}
	public void setPersianName(String value)
	{
		_persianName = value;
	}

	private String _englishDescription = Validator.getNullValue(String.class);
	public String getEnglishDescription()
	{
		return _englishDescription;
	}
	public void setEnglishDescription(String value)
	{
		_englishDescription = value;
	}

	private String _persianDescription = Validator.getNullValue(String.class);
	public String getPersianDescription()
	{
		return _persianDescription;
	}
	public void setPersianDescription(String value)
	{
		_persianDescription = value;
	}

	private Amount _fixedAmount = new Amount();
	public Amount getFixedAmount()
	{
		return _fixedAmount;
	}
	public void setFixedAmount(Amount value)
	{
		_fixedAmount = value;
	}

	public PaymentProfile()
	{
	}

	public PaymentProfile(Cursor reader)
	{
		super(reader);
		// The owning service is looked up by its local integer id, so reading a profile row also
		// loads the PaymentServiceRepository singleton if it is not loaded yet.
		_paymentService = PaymentServiceRepository.getCurrent().get(reader.getInt(reader.getColumnIndex("paymentserviceid")));
		_serverSideId = reader.getString(reader.getColumnIndex("serversideid"));
		_englishName = reader.getString(reader.getColumnIndex("englishname"));
		_persianName = reader.getString(reader.getColumnIndex("persianname"));
		_englishDescription = reader.getString(reader.getColumnIndex("englishdescription"));
		_persianDescription = reader.getString(reader.getColumnIndex("persiandescription"));
		// The fixedamount column holds text written by String.valueOf in getContentValues, so the
		// BigDecimal is parsed back exactly, e.g. "1500" becomes 1500 with scale 0.
		_fixedAmount = new Amount(
				new BigDecimal(reader.getString(reader.getColumnIndex("fixedamount"))),
				reader.getInt(reader.getColumnIndex("currencyid")));
	}

	@Override
	public void saveChanges(boolean notifyObservers, boolean scheduleUpload)
	{
		// The connection is opened only around the single update and shut right after it.
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(PaymentProfileRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		// The changed flag is cleared only when the row really updated and the caller asked for no
		// notification; otherwise it stays set for observers.
		if (hasChanged() && result && !notifyObservers) clearChanged();
		// The repository receives null instead of this object when the update failed.
		PaymentProfileRepository.getCurrent().itemChanged(result ? this : null, true);
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		// With no service, Validator's placeholder id is stored so the column still gets an int.
		values.put("paymentserviceid", _paymentService == null ? Validator.getNullOrUninitiatedEntityId() : _paymentService.getId());
		values.put("serversideid", _serverSideId);
		values.put("englishname", _englishName);
		values.put("persianname", _persianName);
		values.put("englishdescription", _englishDescription);
		values.put("persiandescription", _persianDescription);
		values.put("fixedamount", String.valueOf(_fixedAmount.getValue()));
		values.put("currencyid", _fixedAmount.getCurrency().getId());
		return values;
	}

	@Override
	public String[] getColumnNames()
	{
		// These names must match both the Cursor constructor and getContentValues; "_id" is the
		// row key that Entity reads.
		String[] columnNames = { "_id", "paymentserviceid", "serversideid", "englishname", "persianname", "englishdescription", "persiandescription", "fixedamount", "currencyid" };
		return columnNames;
	}

	public PaymentProfile(PaymentDetailDto dto, PaymentService parentPaymentService)
	{
		setPaymentService(parentPaymentService);
		setServerSideId(dto.getId());
		// The local-language title and description pass through TextAdaptor.unShape, while the
		// English fields are stored as received.
		setPersianName(TextAdaptor.unShape(dto.getTitle()));
		setEnglishName(dto.getForeignTitle());
		setPersianDescription(TextAdaptor.unShape(dto.getDescription()));
		setEnglishDescription(dto.getForeignDescription());
		// A zero amount leaves Validator's null BigDecimal in place.
		BigDecimal fixAmount = Validator.getNullValue(BigDecimal.class);
		// A non-zero amount goes through double and stripTrailingZeros, then toPlainString so no
		// exponent is kept: 1500.00 becomes 1.5E+3, written as "1500".
		if (dto.getFixAmount().doubleValue() != 0) fixAmount = new BigDecimal(BigDecimal.valueOf(dto.getFixAmount().doubleValue()).stripTrailingZeros().toPlainString());
		setFixedAmount(new Amount(fixAmount, dto.getCurrency()));
	}

	public ArrayList<PaymentElement> getPaymentElements()
	{
		ArrayList<PaymentElement> profiles = new ArrayList<PaymentElement>();
		// Scans every element in PaymentElementRepository and compares profile ids, returning a
		// new list each call; cost grows with the total number of elements.
		for (PaymentElement profile : PaymentElementRepository.getCurrent())
		{
			if (profile.getPaymentProfile().getId() == getId()) profiles.add(profile);
		}
		return profiles;
	}
}
