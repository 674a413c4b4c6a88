/*
 * Shows a bill receipt decoded from the JSON in the "KeyNameData" extra as label and value rows
 * inserted into a holder layout, and closes the screen if the JSON cannot be parsed. init adds
 * rows in a fixed order: phone number, amount, bill id, pay id, date, reference number.
 * addElementView skips any row whose value is null or empty, and elementCounter keeps the inserted
 * rows in that order ahead of any children the holder already has.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.android.widget.AutoResizeTextView;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.Validator;
import net.gartavex.objectmodel.HotBilling;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotBillingReceiptView extends FormActivity
{
    private final static Logger logger = LoggerFactory.getLogger(HotBillingReceiptView.class);
    /**
     * Set only in onCreate; init reads it, so init must run after a successful parse.
     */
    private HotBilling hotBilling;
    private int elementCounter;
    private LinearLayout elements;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_hotbilling_receipt);
        setupActionBar();

        try
        {
            // The extra is read as an Object and turned into text with toString, so either a
            // String or a JSONObject placed in the extra parses.
            Object obj = getIntent().getExtras().get("KeyNameData");
            hotBilling = new HotBilling(new JSONObject(obj.toString()), null);
        }
        catch (JSONException e)
        {
            finish();
            return;
        }

        // Reached only after a successful parse, because the catch returns.
        init();
    }

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume()
    {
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

    private void init()
    {
        // Reset to zero so the first row goes to index 0 of the holder.
        elementCounter = 0;
        elements = (LinearLayout) findViewById(R.id.billReportageElementHolder);
        addElementView(getString(R.string.act_hotbilling_view_phonenumber),hotBilling.getPhoneNumber());
        addElementView(getString(R.string.act_hotbilling_view_amount), Decorator.decorate(hotBilling.getAmountWithCurrency()));
        addElementView(getString(R.string.act_hotbilling_view_billid),hotBilling.getBillId());
        addElementView(getString(R.string.act_hotbilling_view_payid),hotBilling.getPayId());
        // If the formatted date comes back empty, the date row is left out.
        addElementView(getString(R.string.act_hotbilling_receipt_view_date), DataHelper.formatDate(hotBilling.getDate()));
        addElementView(getString(R.string.act_hotbilling_receipt_view_refnumber),hotBilling.getReferenceNumber());
    }

    private void addElementView(String aLabel, String aValue)
    {
        View elementView = getLayoutInflater().inflate(R.layout.element_receipt, null);
        // A null or "" value adds no row, so the next row takes that index and no gap is left.
        if((aValue != null) && !aValue.toString().equals(""))
        {
            TextView elementTitle = ((TextView) elementView.findViewById(R.id.elementTitle));
            elementTitle.setText(aLabel);

            AutoResizeTextView elementValue = ((AutoResizeTextView) elementView.findViewById(R.id.elementValue));
            String value = aValue;
            if (Validator.isNullOrEmpty(aValue)) {
                value = "";
            }
            elementValue.setText(value);
            // Post-increment inserts at the current count and then advances it, so the first kept
            // row goes to 0 and the second to 1.
            elements.addView(elementView, elementCounter++);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;
        int itemId = item.getItemId();
        if(itemId == android.R.id.home)
        {
            // Home finishes the screen and sets no result.
            finish();
            retValue = true;
        }
        else
            retValue = super.onOptionsItemSelected(item);

        return retValue;
    }
}
