/*
 * Shows a top-up for the user to confirm and reports the choice to the caller as the activity
 * result. The top-up is parsed from the JSON string in the "KeyNameData" extra, and invalid JSON
 * closes the screen before anything is shown. Accept ends with RESULT_OK and reject with
 * RESULT_CANCELED. Leaving by the Up button sets no result, so the caller gets Android's default
 * RESULT_CANCELED.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ViewHelper;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.Topup;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopupConfirmView extends FormActivity {
	private static final Logger logger = LoggerFactory.getLogger(TopupConfirmView.class);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.debug("Activity is creating.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topup_confirm);
		setupActionBar();
		Topup topup;
		try {
			String data = getIntent().getExtras().getString("KeyNameData");
			topup = new Topup(new JSONObject(data), null);
		} catch (JSONException e) {
			finish();
			return;
		}
		ViewHelper.RightToLeft.apply((LinearLayout) this.findViewById(R.id.buttonLayout));
		LableValue txtTitle = (LableValue) findViewById(R.id.txtTitle);
        LableValue txtAmount = (LableValue) findViewById(R.id.txtAmount);
        LableValue txtPhoneNumber = (LableValue) findViewById(R.id.txtPhoneNumber);
		// Persian shows the native title, and every other language shows the foreign title.
		if (AppConfig.getLanguage() == Language.Persian)
			txtTitle.setValue(topup.getTitle());
		else
			txtTitle.setValue(topup.getForeignTitle());

		// The amount is formatted together with the top-up's own currency.
		txtAmount.setValue(Decorator.decorate(topup.getAmount(), topup.getCurrency()));
		txtPhoneNumber.setValue(topup.getPhoneNumber());

		findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// setResult must come before finish for the caller to receive the result.
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		// Up only closes the screen, which the caller sees the same as a rejection.
		if (item.getItemId() == android.R.id.home) {
			finish();
			retValue = true;
		} else
			retValue = super.onOptionsItemSelected(item);
		return retValue;
	}
}
