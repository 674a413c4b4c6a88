/*
 * Represents a node in a tree of payment services: each service may have a parent service and owns
 * the PaymentProfiles that point to it. Services read from rows keep only the parent id and
 * resolve the parent object lazily through PaymentServiceRepository, while services built from
 * server DTOs receive the parent object directly. getChildren and getPaymentProfiles scan the
 * matching repositories and compare ids. Persistence follows the same open, update, shut and
 * report pattern as the other entities.
 */
package net.gartavex.objectmodel;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServiceDto;

import java.util.ArrayList;

import net.gartavex.Validator;
import net.gartavex.data.DataContext;
import net.gartavex.data.Entity;
import net.gartavex.exchange.interop.TextAdaptor;

public final class PaymentService extends Entity
{
	/**
	 * Validator's placeholder id here means "no parent"; getParent then returns null.
	 */
	private int _parentId = Validator.getNullOrUninitiatedEntityId();
	private PaymentService _parent;
	public PaymentService getParent()
	{
		// Resolving here rather than in the Cursor constructor matters: rows are read inside
		// PaymentServiceRepository's constructor, before its singleton is assigned, so calling
		// getCurrent there would start building a second repository.
		if (_parent == null && _parentId != Validator.getNullOrUninitiatedEntityId()) _parent = PaymentServiceRepository.getCurrent().get(_parentId);
		return _parent;
	}
	public void setParent(PaymentService value)
	{
		// A null argument is ignored, so setParent cannot remove a parent that is already set.
		if (value != null) _parent = value;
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

	public PaymentService()
	{
	}

	public PaymentService(Cursor reader)
	{
		super(reader);
		// Rows written without a parent hold the placeholder id, which keeps getParent returning
		// null.
		_parentId = reader.getInt(reader.getColumnIndex("parentid"));
		_serverSideId = reader.getString(reader.getColumnIndex("serversideid"));
		_englishName = reader.getString(reader.getColumnIndex("englishname"));
		_persianName = reader.getString(reader.getColumnIndex("persianname"));
	}

	@Override
	public void saveChanges(boolean notifyObservers, boolean scheduleUpload)
	{
		DataContext.getCurrent().open();
		boolean result = DataContext.getCurrent().update(PaymentServiceRepository.getCurrent().getTableName(), this);
		DataContext.getCurrent().shut();
		// The changed flag is cleared only after a successful update when no notification was
		// requested.
		if (hasChanged() && result && !notifyObservers) clearChanged();
		PaymentServiceRepository.getCurrent().itemChanged(result ? this : null, true);
	}

	@Override
	public ContentValues getContentValues()
	{
		ContentValues values = new ContentValues();
		// The parent id is taken from the resolved parent object, or else from the stored parent
		// id, which holds Validator's placeholder when there is none.
		values.put("parentid", _parent == null ? _parentId : _parent.getId());
		values.put("serversideid", _serverSideId);
		values.put("englishname", _englishName);
		values.put("persianname", _persianName);
		return values;
	}

	@Override
	public String[] getColumnNames()
	{
		String[] columnNames = { "_id", "parentid", "serversideid", "englishname", "persianname" };
		return columnNames;
	}

	public PaymentService(PaymentServiceDto dto, PaymentService parentPaymentService)
	{
		setParent(parentPaymentService);
		setServerSideId(dto.getId());
		setEnglishName(dto.getForeignTitle());
		// The local-language title passes through TextAdaptor.unShape; the foreign title is stored
		// as received.
		setPersianName(TextAdaptor.unShape(dto.getTitle()));
	}

	public ArrayList<PaymentProfile> getPaymentProfiles()
	{
		ArrayList<PaymentProfile> profiles = new ArrayList<PaymentProfile>();
		for (PaymentProfile profile : PaymentProfileRepository.getCurrent())
		{
			// Every profile in the repository is checked, comparing its owning service id with
			// this one.
			if (profile.getPaymentService().getId() == getId()) profiles.add(profile);
		}
		return profiles;
	}

	public ArrayList<PaymentService> getChildren()
	{
		ArrayList<PaymentService> profiles = new ArrayList<PaymentService>();
		for (PaymentService profile : PaymentServiceRepository.getCurrent())
		{
			// Calling getParent may resolve each service's parent lazily; services without a
			// parent are skipped.
			if (profile.getParent() != null && profile.getParent().getId() == getId()) profiles.add(profile);
		}
		return profiles;
	}
}
