/*
 * Read-only details screen for one LoanPlan, looked up in LoanPlanRepository by the int
 * "KeyNameCornId" extra. onCreate forces the app locale before loading the layout. It finishes
 * when the extras are absent or no plan is found; otherwise init() copies the plan's name,
 * description, code, rate and update date into LableValue rows. The lifecycle overrides only log
 * and delegate.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.LoanPlan;
import net.gartavex.objectmodel.LoanPlanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains the information of a specific LoanPlan
 */
public final class LoanPlanItem extends FormActivity {
    private static final Logger logger = LoggerFactory.getLogger(LoanPlanItem.class);
    private LoanPlan _Corn;

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever locale it sets is already in effect when the
        // layout and its strings are loaded.
        App.getCurrent().forceLocale();
        setContentView(R.layout.act_loanplan_item);
        setupActionBar();

        if (getIntent().getExtras() != null) {

            // Get extra intent data from previous activity
            Bundle p = getIntent().getExtras();

            // Get Corn
            if (p.containsKey("KeyNameCornId"))
                _Corn = LoanPlanRepository.getCurrent().get(p.getInt("KeyNameCornId"));

            // Init
            if (_Corn != null)
                init();
            else
                finish();

        } else
            // Terminate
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

    /**
     * Requires a non-null _Corn, which is why onCreate checks it before calling this method.
     */
    private void init() {
        LableValue aa;
        // Name
        aa = (LableValue) findViewById(R.id.aaName);
        aa.setValue(_Corn.getName());

        // Description
        aa = (LableValue) findViewById(R.id.aaDescription);
        aa.setValue(_Corn.getDescription());

        // Code
        aa = (LableValue) findViewById(R.id.aaCode);
        aa.setValue(_Corn.getCode());

        // Rate
        aa = (LableValue) findViewById(R.id.aaRate);
        // The rate is shown as String.valueOf with no number formatting, while the date below goes
        // through DataHelper.formatDate.
        aa.setValue(String.valueOf(_Corn.getRate()));

        // UpdatedAt
        aa = (LableValue) findViewById(R.id.aaUpdatedAt);
        aa.setValue(DataHelper.formatDate(_Corn.getUpdatedAt()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home (up) button simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);

        return result;
    }
}
