/*
 * Lists every currency from CurrencyRepository in a ListView and offers a help menu item. onCreate
 * sets the help content id, sets up the action bar and fills the list at once, with no background
 * work. onDestroy then reports RESULT_OK through CurrencyRateList's data exchanger, so that report
 * is made on every destroy of this screen, whatever closed it.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.CurrencyAdapter;

import java.util.ArrayList;

import net.gartavex.objectmodel.Currency;
import net.gartavex.objectmodel.CurrencyRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurrencyList extends FormActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_currencylist);
        _helpContentId = R.raw.pag_currencyrate_list;
        setupActionBar();
        populate();
    }
    private static final Logger logger = LoggerFactory.getLogger(CurrencyList.class);
    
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

		// Runs after super.onDestroy and in every case, including when the user leaves through the
		// home button.
		CurrencyRateList.getDataExchanger().setResult(RESULT_OK, null);
	}

	 /**
	  * Binds the repository's currency list directly to the adapter and then makes the list view
	  * visible.
	  */
	 public void populate()
	    {
	    	ArrayList<Currency> list = CurrencyRepository.getCurrent().toArray();
	    	
			ListView listView = (ListView) findViewById(R.id.lstListView);

			CurrencyAdapter adapter = new CurrencyAdapter(this, list);

			listView.setAdapter(adapter);

			listView.setVisibility(View.VISIBLE);
	    }

	 	@Override
		public boolean onCreateOptionsMenu(Menu menu)
		{
	    	getMenuInflater().inflate(R.menu.menu_help, menu);
	    	return true;
	    }

		@Override
	    public boolean onOptionsItemSelected(MenuItem item) {
			// Help and home both consume the event and return true; any other item goes to the
			// superclass.
			boolean result = true;
			final int id = item.getItemId();
			if(id==R.id.action_help){				
				showHelp();
			}else if(id==android.R.id.home){
				finish();				
			}			
			else{
				result = super.onOptionsItemSelected(item);
			}

			return result;
		}
		
}
