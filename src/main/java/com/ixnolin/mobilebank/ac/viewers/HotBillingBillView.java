/*
 * Shows a bill decoded from the JSON string in the "KeyNameData" extra and lets the user accept or
 * reject it. Accepting returns RESULT_OK with a string array under the same key; rejecting returns
 * RESULT_CANCELED with no data. If the JSON cannot be parsed, the screen closes before any view is
 * filled. The title shown follows the app language: the Persian title when the language is
 * Persian, the foreign title otherwise.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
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

import net.gartavex.objectmodel.HotBilling;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotBillingBillView extends FormActivity
{
    private final static Logger logger = LoggerFactory.getLogger(HotBillingBillView.class);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_hotbilling_bill_view);
        setupActionBar();
        final HotBilling hotBilling;
        try
        {
            String ibs = getIntent().getExtras().getString("KeyNameData");
            JSONObject jsonObject = new JSONObject(ibs);
            hotBilling = new HotBilling(jsonObject, null);
        }
        catch (JSONException e)
        {
            // The return is required: hotBilling is final and assigned only when parsing succeeds,
            // so the code below could not use it if this branch fell through.
            finish();
            return;
        }

        ViewHelper.RightToLeft.apply((LinearLayout) findViewById(R.id.buttonLayout));

        LableValue txtTitle = (LableValue) findViewById(R.id.txtTitle);
        LableValue txtPhoneNumber = (LableValue) findViewById(R.id.txtPhoneNumber);
        LableValue txtAmount = (LableValue) findViewById(R.id.txtAmount);
        LableValue txtBillId = (LableValue) findViewById(R.id.txtbillId);
        LableValue txtPayId = (LableValue) findViewById(R.id.txtpayId);
        LableValue txthotBillType = (LableValue) findViewById(R.id.txthotBillType);


        // Any language other than Persian falls to the foreign title.
        if (AppConfig.getLanguage() == Language.Persian)
            txtTitle.setValue(hotBilling.getTitle());
        else
            txtTitle.setValue(hotBilling.getForeignTitle());

        txtAmount.setValue(Decorator.decorate(hotBilling.getAmountWithCurrency()));
        txtPhoneNumber.setValue(hotBilling.getPhoneNumber());
        txtBillId.setValue(hotBilling.getBillId());
        txtPayId.setValue(hotBilling.getPayId());
        // Boolean.valueOf(String) is true only for "true" in any letter case, so null or text such
        // as "1" or "yes" shows the not-hot-bill label.
        if (Boolean.valueOf(hotBilling.getIsHotbill())) {
            txthotBillType.setValue(getResources().getString(R.string.act_hotbilling_main_view_hotbill_item));
        } else {
            txthotBillType.setValue(getResources().getString(R.string.act_hotbilling_main_view_not_hotbill_item));
        }


        findViewById(R.id.btnAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // The result goes back under the same key as the input, but as a String array
                // rather than JSON.
                Bundle bundle = new Bundle();
                bundle.putStringArray("KeyNameData", getBillInfo(hotBilling));
                Intent returnIntent = new Intent();
                returnIntent.putExtras(bundle);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        findViewById(R.id.btnReject).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // A rejection returns no data, so the caller gets only the result code.
                setResult(RESULT_CANCELED);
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

    /**
     * The array order is what the caller reads: 0 phone number, 1 currency code, 2 title, 3
     * foreign title, 4 the hot-bill flag as its raw string.
     */
    private String[] getBillInfo(HotBilling aHotBilling)
    {
        // The bill id and pay id are not included, and the amount appears only through its
        // currency code.
        String str[] = new String[] {
                aHotBilling.getPhoneNumber(),
                aHotBilling.getAmountWithCurrency().getCurrency().getCode(),
                aHotBilling.getTitle(),
                aHotBilling.getForeignTitle(),
                aHotBilling.getIsHotbill()
        };
        return str;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;
        int itemId = item.getItemId();
        if(itemId == android.R.id.home)
        {
            finish();
            retValue = true;
        }
        else
            retValue = super.onOptionsItemSelected(item);

        return retValue;
    }
}
