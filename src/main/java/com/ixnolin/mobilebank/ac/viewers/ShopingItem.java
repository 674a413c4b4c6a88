/*
 * Shows the details of one shopping profile, found in the profile repository by the
 * "KeyNameCornId" extra. Each shopping element becomes a label/value row in the page, in list
 * order. A last row is added that holds the transaction's referral number. If there are no extras
 * or no profile is found, the activity closes before anything is shown.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParameterDto;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.util.Locale;

import net.gartavex.objectmodel.ShopingElement;
import net.gartavex.objectmodel.ShopingProfile;
import net.gartavex.objectmodel.ShopingProfileRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ShopingItem extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(ShopingItem.class);
    private ShopingProfile _corn;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        logger.debug("Activity is creating.");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shoping_item);
        setupActionBar();

        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();

            // The extras are expected to carry "KeyNameCornId"; without a known profile the page
            // closes.
            if (params.containsKey("KeyNameCornId"))
                _corn = ShopingProfileRepository.getCurrent().get(params.getInt("KeyNameCornId"));
            if (_corn == null) {
                finish();
                return;
            }

            // Element rows come first in list order, and the reference row is always added last.
            LinearLayout pageLayout = (LinearLayout) findViewById(R.id.page_pageView);
            for (ShopingElement shopingElement : _corn.getShopingElements()) {
                pageLayout.addView(cloneView(shopingElement));
            }

            // The referral number is wrapped as a payment parameter so it goes through the same
            // cloneView path as the real elements.
            PaymentParameterDto paymentReferenceNum = new PaymentParameterDto();
            paymentReferenceNum.setTitle(getResources().getString(R.string.act_topup_receipt_reference_number));
            paymentReferenceNum.setValue(_corn.getTransaction().getReferralNumber());

            pageLayout.addView(cloneView( new ShopingElement(paymentReferenceNum,_corn)));

        } else {
            finish();
        }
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

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private View cloneView(ShopingElement shopingElement) {
        // Inflates a new, unparented row for each call. The caller adds it to the page.
        LableValue view = (LableValue) View.inflate(this, R.layout.item_shoping_element, null);
        logger.debug("shopping item title: " + shopingElement.getTitle());
        logger.debug("shopping item value: " + shopingElement.getValue());
        view.setLable(shopingElement.getTitle());
        // Locale.equals compares language, country and variant, so only a bare "fr" locale
        // matches. For example, "fr_FR" does not match, and no direction change is made for it.
        if (getResources().getConfiguration().locale.equals(new Locale("fr"))) {
            // Forces left-to-right only on API 17 and above, and only when the title contains the
            // payment-source title text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && shopingElement.getTitle().contains(getResources().getString(R.string.payment_source_title))) {
                view.setTextDirection(View.TEXT_DIRECTION_LTR);
            }
        }
        view.setValue(shopingElement.getValue());
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //return value is always true for menu click that we want go upper and it is okay (homeClick)
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
