/*
 * Shows a finished top-up as a receipt made of label and value rows. onCreate parses the top-up
 * from the "KeyNameData" extra and closes the screen on invalid JSON. init then adds rows for the
 * title, amount, applied amount, date, card number and reference number, in that order. Each row
 * is inflated from element_receipt and inserted at the next free index, so rows keep their call
 * order, and a null or empty value adds no row.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoResizeTextView;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.Validator;
import net.gartavex.objectmodel.Topup;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopupReceiptView extends FormActivity {
	private static final Logger logger = LoggerFactory.getLogger(TopupReceiptView.class);

	/**
	 * The next insert position in elements, counting only the rows actually added.
	 */
	private int elementCounter;
	private Topup topup;
	private LinearLayout elements;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		logger.debug("Activity is creating.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_topup_receipt);
		setupActionBar();
		try {
			// get(...).toString() turns whatever object is stored under the key into the string
			// handed to the JSON parser.
			String data = getIntent().getExtras().get("KeyNameData").toString();
			topup = new Topup(new JSONObject(data), null);
		} catch (JSONException e) {
			finish();
			return;
		}
		init();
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

	private void init() {
		// Reset before the first row so insertion starts at the top of the holder.
		elementCounter = 0;
		elements = (LinearLayout) findViewById(R.id.billReportageElementHolder);
		String title;
		// Persian uses the native title, and every other language uses the foreign one.
		if (AppConfig.getLanguage() == Language.Persian)
			title = topup.getTitle();
		else
			title = topup.getForeignTitle();

		addElementView(getString(R.string.act_topup_receipt_title), title);
		addElementView(getString(R.string.act_topup_receipt_amount),
				Decorator.decorate(topup.getAmount(), topup.getCurrency()));
		addElementView(getString(R.string.act_topup_view_charges),
				Decorator.decorate(topup.getAppliedAmount(), topup.getCurrency()));
		addElementView(getString(R.string.act_topup_view_charge_date), DataHelper.formatDate(topup.getDate()));
		addElementView(getString(R.string.act_topup_view_charge_card_number), topup.getPan());
		addElementView(getString(R.string.act_topup_receipt_reference_number), topup.getReferenceNumber());
	}

	private void addElementView(String title, String value) {
		View view = getLayoutInflater().inflate(R.layout.element_receipt, null);
		// Skipped rows leave no gap: with a null pan, the reference number row goes in at index 4,
		// right after the date.
		if (value != null && !value.toString().equals("")) {
			((TextView) view.findViewById(R.id.elementTitle)).setText(title);
			((AutoResizeTextView) view.findViewById(R.id.elementValue))
					.setText(Validator.isNullOrEmpty(value) ? "" : value);
			elements.addView(view, elementCounter++);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		if (item.getItemId() == android.R.id.home) {
			finish();
			retValue = true;
		} else
			retValue = super.onOptionsItemSelected(item);
		return retValue;
	}
}
