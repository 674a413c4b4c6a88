/*
 * Shows the details of one loan, looked up in LoanRepository by the id in the "KeyNameCornId"
 * extra, and keeps them current by observing that Loan. onCreate finishes at once when the extras
 * or the loan are missing. Otherwise it registers as observer, starts a refresh, and fills the
 * fields from the loan's current values without waiting. refresh() turns the swipe spinner on and
 * calls _loan.update(); the answer arrives in update(), which clears the spinner and either
 * re-runs populate() or shows the error. The pay item appears in the menu only when the app config
 * enables loan payment.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.helpers.Translator;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.Validator;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.CurrencyRepository;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.UiAppConfig;

public final class LoanInfo extends FormActivity implements Observer, Refreshable {
    /**
     * Set in onCreate; when it stays null the activity finishes before any listener, refresh or
     * populate is set up.
     */
    private Loan _loan;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_loan_info);

        _helpContentId = R.raw.pag_itemloan_a;

        setupActionBar();

        // Without extras there is no loan id to look up, so the screen closes.
        if (getIntent().getExtras() != null) {

            final Bundle queryParameters = getIntent().getExtras();

            if (queryParameters.containsKey("KeyNameCornId")) {
                final int loanId = queryParameters.getInt("KeyNameCornId");
                _loan = LoanRepository.getCurrent().get(loanId);

            }
            // Covers both a missing key and an id the repository does not return a loan for.
            if (_loan == null) {
                finish();
                return;
            }
            _loan.addObserver(this);

            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            // refresh() starts an update, while populate() fills the fields right away from the
            // cached values; the update result repopulates them later.
            refresh();
            populate();

        } else {
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where onCreate finished before registering.
        if (_loan != null) {
            _loan.deleteObserver(this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Chooses the menu resource by config flag: pay and refresh when loan payment is
        // available, help and refresh otherwise.
        if (UiAppConfig.getCurrent().isLoanPaymentIsAvailable()) {
            getMenuInflater().inflate(R.menu.menu_pay_refresh, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_help_refresh, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean taked = true;
        int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
            // Help is shown, and the item is also passed to the superclass, whose result is
            // returned.
            taked = super.onOptionsItemSelected(item);
        } else if (id == R.id.action_refresh) {
            refresh();
        } else if (id == R.id.action_pay) {
            // Opens the payment screen for this loan, passing its id under the same
            // "KeyNameCornId" key that opened this screen.
            Intent intent = new Intent(this, LoanPaymentView.class);
            intent.putExtra("KeyNameCornId", _loan.getId());
            startActivity(intent);

        } else if (id == android.R.id.home) {
            finish();
        } else {
            taked = super.onOptionsItemSelected(item);
        }
        return taked;
    }

    @Override
    public void update(Observable observable, Object eventArgs) {
        // Every notification ends the spinner, including those that are ignored afterwards.
        swipeRefreshLayout.setRefreshing(false);

        if (eventArgs != null) {
            try {
                final ChangeNotifyEventArgs e = (ChangeNotifyEventArgs) eventArgs;
                // Only notifications without a property name are acted on, so per-property changes
                // are ignored. A failure is rethrown, and the catch below turns its exception into
                // a snackbar message; any other exception here, including a failed cast, takes the
                // same path.
                if (e.getPropertyName() == null) {
                    if (eventArgs instanceof ChangeNotifyAvecFailure) {
                        throw ((ChangeNotifyAvecFailure) eventArgs).getException();
                    }
                    populate();

                }

            } catch (Exception e) {
                String message = ErrorMessageBuilder.build(e, null, "loandetail");
                Snackbar.make(getRootView(), message, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void refresh() {
        // The spinner is cleared in update() when the loan reports back.
        swipeRefreshLayout.setRefreshing(true);
        _loan.update();
    }

    /**
     * Writes every field of _loan into the layout's LableValue views. An empty name shows "-",
     * while a null count or delay shows as an empty string, and a null next-installment date shows
     * as the configured null representation.
     */
    public void populate() {

        ((LableValue) findViewById(R.id.aaName)).setValue(_loan.getName().equals("") ? "-" : _loan.getName());

        ((LableValue) findViewById(R.id.aaNumberLoan)).setValue(_loan.getNumber());

        ((LableValue) findViewById(R.id.aaLinkedDeposit)).setValue("");

        ((LableValue) findViewById(R.id.aaStatus)).setValue(Translator.TranslateLoanStatus(this, _loan.getStatus()));

        CurrencyRepository.getCurrent().get("IRR");


        String payedOffCount = Validator.isNull(_loan.getPayedOffCount()) ? "" : String.valueOf(_loan.getPayedOffCount());
        ((LableValue) findViewById(R.id.aaPayedOffCount)).setValue(payedOffCount);

        String overduedCount = Validator.isNull(_loan.getOverduedCount()) ? "" : String.valueOf(_loan.getOverduedCount());
        ((LableValue) findViewById(R.id.aaOverduedCount)).setValue(overduedCount);

        String immatureCount = Validator.isNull(_loan.getImmatureCount()) ? "" : String.valueOf(_loan.getImmatureCount());
        ((LableValue) findViewById(R.id.aaImmatureCount)).setValue(immatureCount);


        ((LableValue) findViewById(R.id.aaAmount))
                .setValue(Decorator.decorate(_loan.getAmount()));
        ((LableValue) findViewById(R.id.aaOverduedAmount))
                .setValue(Decorator.decorate(_loan.getOverduedAmount()));
        ((LableValue) findViewById(R.id.aaPayedOffAmount))
                .setValue(Decorator.decorate(_loan.getPayedOffAmount()));
        ((LableValue) findViewById(R.id.aaImmatureAmount))
                .setValue(Decorator.decorate(_loan.getImmatureAmount()));


        ((LableValue) findViewById(R.id.aaCompleteAmount))
                .setValue(Decorator.decorate(_loan.getCompleteAmount()));
        ((LableValue) findViewById(R.id.aaPenaltysAmount))
                .setValue(Decorator.decorate(_loan.getPenaltysAmount()));
        ((LableValue) findViewById(R.id.aaClearingAmount))
                .setValue(Decorator.decorate(_loan.getClearingAmount()));
        ((LableValue) findViewById(R.id.aaDiscountAmount))
                .setValue(Decorator.decorate(_loan.getDiscountAmount()));
        // Decorator combines the day count with the localized day unit; a null count passes an
        // empty string.
        String overduedDelayDays = Validator.isNull(_loan.getOverduedDelayDays()) ? "" : String.valueOf(_loan.getOverduedDelayDays());
        overduedDelayDays = Decorator.decorate(overduedDelayDays, getResources().getString(R.string.tosan_mb_loan_day));
        ((LableValue) findViewById(R.id.aaOverduedDelayDays))
                .setValue(overduedDelayDays);

        if (Validator.isNull(_loan.getNextInstallmentAt())) {
            ((LableValue) findViewById(R.id.aaNextInstallmentAt)).setValue(getResources().getString(R.string.appConfig_ui_null_value_representation));
        } else {
            ((LableValue) findViewById(R.id.aaNextInstallmentAt)).setValue(DataHelper.formatDate(_loan.getNextInstallmentAt()));
        }
        ((LableValue) findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(_loan.getUpdatedAt()));


    }

}
