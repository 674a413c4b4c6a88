/*
 * Singleton that holds all payment services loaded from the table and can rebuild the whole
 * payment catalog from the server. update starts at most one asynchronous exchange, tracked by
 * _isExchangeInProgress. On success it empties the element, profile and service repositories, then
 * walks the returned DTO tree recursively, adding each service, its profiles and their
 * input-parameter elements. Observers get one insert notification or a failure carrying the error,
 * and the flag is reset in both callbacks so a later update can run.
 */
package net.gartavex.objectmodel;

import android.database.Cursor;

import com.ixnolin.ebank.mobilebanking.api.dto.InputParametersDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServiceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServicesDto;

import java.util.ArrayList;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import app.registry.database.ChangeType;
import net.gartavex.data.DataContext;
import net.gartavex.data.Repository;
import net.gartavex.data.Updatable;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;

public final class PaymentServiceRepository extends Repository<PaymentService> implements Updatable
{
	/**
	 * Set in update and reset to false at the end of each exchange callback.
	 */
	private boolean _isExchangeInProgress = false;
	private static PaymentServiceRepository _Current = null;

	private PaymentServiceRepository()
	{
		_List = new ArrayList<PaymentService>();
		DataContext.getCurrent().open();
		Cursor cursor = DataContext.getCurrent().select(true, getTableName(), new PaymentService().getColumnNames());
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				_List.add(new PaymentService(cursor));
			}
			cursor.close();
		}
		DataContext.getCurrent().shut();
	}

	public static PaymentServiceRepository getCurrent()
	{
		if (_Current == null) _Current = new PaymentServiceRepository();
		return _Current;
	}

	@Override
	public String getTableName()
	{
		return "paymentservices";
	}

	public ArrayList<PaymentService> getRootServices()
	{
		// Roots are the services whose getParent returns null, which may trigger lazy parent
		// lookups.
		ArrayList<PaymentService> profiles = new ArrayList<PaymentService>();
		for (PaymentService profile : _List)
		{
			if (profile.getParent() == null) profiles.add(profile);
		}
		return profiles;
	}

	@Override
	public synchronized boolean isExchangeInProgress()
	{
		return _isExchangeInProgress;
	}

	@Override
	public synchronized void update()
	{
		// A call while an exchange is running does nothing; the request is not queued.
		if (!_isExchangeInProgress)
		{
			_isExchangeInProgress = true;
			ExchangeTask et = new ExchangeTask(new ExchangeSubscriber()
			{
				@Override
				public boolean isStillWillingToExchange()
				{
					return true;
				}

				@Override
				public void exchangedAvecSuccess(ExchangeTaskAvecSuccess sender)
				{
					try
					{
						// Local data is discarded before the response is read, elements first,
						// then profiles, then services, so if parsing fails below, the
						// repositories hold only what persist had added before the failure.
						PaymentElementRepository.getCurrent().clear();
						PaymentProfileRepository.getCurrent().clear();
						PaymentServiceRepository.getCurrent().clear();
						PaymentServiceRepository.getCurrent().setUpdated();
						ChangeNotifyAvecSuccess<PaymentService> changeEventArgs = new ChangeNotifyAvecSuccess<PaymentService>(ChangeType.ChangeOnInsert);
						// A response of another type raises ClassCastException, which the catch
						// below reports as a failure.
						PaymentServicesDto sto = (PaymentServicesDto) sender.getRespond().getDataObject();
						for (PaymentServiceDto dto : sto.getPaymentServices())
						{
							// Top-level groups get a null parent, so they become root services.
							persist(dto, null);
						}
						PaymentServiceRepository.this.setChanged();
						// Observers are notified once, after the whole tree is stored.
						PaymentServiceRepository.this.notifyObservers(changeEventArgs);
					}
					catch (Exception p)
					{
						PaymentServiceRepository.this.setChanged();
						PaymentServiceRepository.this.notifyObservers(new ChangeNotifyAvecFailure(p));
					}
					// Reached after both success and a caught failure, so the next update can
					// start an exchange.
					_isExchangeInProgress = false;
				}

				@Override
				public void exchangedAvecFailure(ExchangeTaskAvecFailure sender)
				{
					PaymentServiceRepository.this.setChanged();
					PaymentServiceRepository.this.notifyObservers(new ChangeNotifyAvecFailure(sender.getError()));
					_isExchangeInProgress = false;
				}
			}, RequestFactory.getPaymentServiceListRequest());
			// The exchange runs asynchronously through Session, so update returns before any data
			// changes.
			Session.getCurrent().runExchangeTaskAsync(et);
		}
	}

	private void persist(PaymentServiceDto paymentServiceDto, PaymentService parent)
	{
		// The instance returned by add becomes the owner of the profiles and the parent of the
		// child groups.
		PaymentService paymentService = add(new PaymentService(paymentServiceDto, parent));
		if (paymentServiceDto.getPayments() != null)
		{
			for (PaymentDetailDto paymentDetailDto : paymentServiceDto.getPayments())
			{
				// Each profile is added to its repository first so the elements built from its
				// input parameters refer to the stored instance.
				PaymentProfile paymentProfile = PaymentProfileRepository.getCurrent().add(new PaymentProfile(paymentDetailDto, paymentService));
				if (paymentDetailDto.getInputParameters() != null)
				{
					for (InputParametersDto inputParametersDto : paymentDetailDto.getInputParameters())
					{
						PaymentElementRepository.getCurrent().add(new PaymentElement(inputParametersDto, paymentProfile));
					}
				}
			}
		}
		if (paymentServiceDto.getChildGroups() != null)
		{
			for (PaymentServiceDto child : paymentServiceDto.getChildGroups())
			{
				// Recursion follows the nesting of child groups: for group A containing B, A and
				// its payments are stored first, then B with A as parent.
				persist(child, paymentService);
			}
		}
	}

	@Override
	public void clean()
	{
		super.clean();
		_Current = null;
	}

	public synchronized static void cleanCurrent()
	{
		_Current = null;
	}
}
