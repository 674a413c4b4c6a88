/*
 * Builds the report screen in onCreate: after the layout and action bar are set, the parsed
 * report's seven fields are offered in a fixed order to addElementView, which inflates one
 * receipt-style row per value and inserts it at the next position, so rows show in call order; the
 * home button closes the screen.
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

import net.gartavex.objectmodel.BillReportage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bill report passed in as JSON under "KeyNameData"; each field that has a value becomes one row.
 */
public class BillReportageView extends FormActivity
{
    private BillReportage billReportage;
    private int elementCounter;
    private LinearLayout elements;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_reportage_view);
        setupActionBar();

        try
        {
            // The extra is turned into a string and parsed; bad JSON closes the screen and returns
            // before any row is built.
            billReportage = new BillReportage(new JSONObject(getIntent().getExtras().get("KeyNameData").toString()));
        }
        catch (JSONException e)
        {
            finish();
            return;
        }

        // The counter is the insert position of the next row, and it must be reset and the holder
        // found before the first addElementView call.
        elementCounter = 0;
        elements = (LinearLayout) findViewById(R.id.billReportageElementHolder);
        addElementView(getString(R.string.act_bill_reportage_title), billReportage.getTitle());
        addElementView(getString(R.string.act_bill_reportage_billid), billReportage.getBillId());
        addElementView(getString(R.string.act_bill_reportage_payid), billReportage.getPayId());
        addElementView(getString(R.string.act_bill_reportage_amount), Decorator.decorate(billReportage.getAmount()));
        // The status row uses the paid or not-paid label chosen by isPaid; the amount and date are
        // formatted before they reach the empty check.
        addElementView(getString(R.string.act_bill_reportage_status), getString(billReportage.isPaid()
                ? R.string.act_bill_reportage_paid : R.string.act_bill_reportage_not_paid));
        addElementView(getString(R.string.act_bill_reportage_date), DataHelper.formatDate(billReportage.getPayDate()));
        addElementView(getString(R.string.act_bill_reportage_refnumber), billReportage.getReferenceNumber());
    }

    private void addElementView(String aLabel, String aValue)
    {
        // Null and "" values are skipped and do not advance the counter, so the rows that are
        // added leave no gaps.
        if ((aValue != null) && !aValue.equals(""))
        {
            View elementView = getLayoutInflater().inflate(R.layout.element_receipt, null);
            ((TextView) elementView.findViewById(R.id.elementTitle)).setText(aLabel);
            ((AutoResizeTextView) elementView.findViewById(R.id.elementValue)).setText(aValue);
            elements.addView(elementView, elementCounter++);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
