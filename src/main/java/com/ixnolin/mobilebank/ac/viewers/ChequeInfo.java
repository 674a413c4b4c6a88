/*
 * Read-only screen showing one cheque's details. onCreate looks the cheque up in ChequeRepository
 * using the int extra "KeyNameCornId" and finishes immediately if the extras are missing, the key
 * is absent or no cheque is found. init then fills labelled rows with the deposit number, cheque
 * number, formatted amount, translated status and two dates. For incoming cheques it also shows
 * the registration date row.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.helpers.Translator;

import java.util.Date;

import net.gartavex.objectmodel.Cheque;
import net.gartavex.objectmodel.ChequeRepository;
import net.gartavex.objectmodel.ChequeType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ChequeInfo extends FormActivity {

	private static final Logger logger = LoggerFactory.getLogger(ChequeInfo.class);



	private Cheque _cheque;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		logger.debug("Activity is creating.");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_cheque_item);
		setupActionBar();

		if(getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// If the key is missing, _cheque stays null and the null check below finishes the
			// activity.
			if(extras.containsKey("KeyNameCornId"))
				_cheque = ChequeRepository.getCurrent().get(extras.getInt("KeyNameCornId"));

			if(_cheque != null)
				init();
			else
				finish();
		}
		else
			finish();


	}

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

	private void init(){
		((LableValue)findViewById(R.id.aaDepositNumber)).setValue(_cheque.getDeposit().getNumber());
		((LableValue)findViewById(R.id.aaNumber)).setValue(_cheque.getNumber());
		((LableValue)findViewById(R.id.aaAmount)).setValue(Decorator.decorate(_cheque.getAmount()));
		((LableValue)findViewById(R.id.aaStatus)).setValue(Translator.TranslateCheqStatus(this, _cheque.getStatus()));
		((LableValue)findViewById(R.id.aaChangedAt)).setValue(DataHelper.formatDate(_cheque.getChangedAt()));
		((LableValue)findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(_cheque.getUpdatedAt()));

		// Only incoming cheques make the registration row visible; for other types it keeps the
		// layout's visibility.
		if(_cheque.getType().equals(ChequeType.Incoming)) {

			final LableValue registerDate = (LableValue)findViewById(R.id.aaRegisterDate);
			registerDate.setVisibility(View.VISIBLE);
			// A date equal to the epoch (new Date(0)) counts as "not registered" and is shown as
			// "_" instead of a formatted date.
			if(!_cheque.getRegisterDate().equals(new Date(0)))
				registerDate.setValue(DataHelper.formatDate(_cheque.getRegisterDate()));
			else
				registerDate.setValue("_");
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		int id = item.getItemId();
		// The home button closes the screen; all other menu items go to the base class.
		if (id==android.R.id.home) {
			finish();
			result=true;
		}
		else
			result = super.onOptionsItemSelected(item);

		return result;
	}

}
