/*
 * Shows the details of one currency rate, picked by the integer id passed in the "KeyNameCornId"
 * extra. onCreate looks the rate up in CurrencyRateRepository and then calls init, which writes
 * the name, code, both prices and the update time into LableValue fields. If the intent has no
 * extras, the activity finishes at once.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;

import com.telvavex.Language;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.CurrencyRate;
import net.gartavex.objectmodel.CurrencyRateRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurrencyRateItem extends FormActivity {

	/**
	 * The rate whose fields init shows, taken from CurrencyRateRepository by the id in the extras.
	 */
	private CurrencyRate _Corn;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug("Activity is creating.");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_currencyrate_item);
		setupActionBar();
		
		// Without extras there is nothing to show, so the activity closes before init runs.
		if(getIntent().getExtras() != null)
		{
			Bundle params = getIntent().getExtras();
	
			if (params.containsKey("KeyNameCornId"))
			{
				int itemId = params.getInt("KeyNameCornId");
				
			    this._Corn = CurrencyRateRepository.getCurrent().get(itemId);
			}

			this.init();
		}
		else
		{
			finish();
		}
    }
    
    private static final Logger logger = LoggerFactory.getLogger(CurrencyRateItem.class);
    
    @Override
	protected void onStart() {
    	logger.debug("Activity is starting.");
		super.onStart();
	}

	@Override
	protected void onResume() {
		logger.debug("Activity is resuming.");
		super.onResume();
	}

	@Override
	protected void onPause() {
		logger.debug("Activity is pausing.");
		super.onPause();
	}

	@Override
	protected void onStop() {
		logger.debug("Activity is stopping.");
		super.onStop();
	}

	@Override
	protected void onRestart() {
		logger.debug("Activity is restarting.");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		logger.debug("Activity is destroying.");
		super.onDestroy();
	}
	
	/**
	 * Takes the currency name when the app language is English and the currency description
	 * otherwise. Prices go through Decorator.decorate and the update time through
	 * DataHelper.formatDate before being set on their fields.
	 */
	private void init()
	{
		String name = AppConfig.getLanguage() == Language.English ? this._Corn.getCurrency().getName() : this._Corn.getCurrency().getDescription();
		
		((LableValue)this.findViewById(R.id.aaName)).setValue(name);	
		((LableValue)this.findViewById(R.id.aaCode)).setValue(this._Corn.getCurrency().getCode());	
		((LableValue)this.findViewById(R.id.aaShopingPrice)).setValue(Decorator.decorate(this._Corn.getShopingPrice()));
		((LableValue)this.findViewById(R.id.aaSellingPrice)).setValue(Decorator.decorate(this._Corn.getSellingPrice()));
		
		((LableValue)this.findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(this._Corn.getUpdatedAt()));
		
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The home button closes the activity and consumes the event; every other item is passed
		// to the superclass.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
    
}
