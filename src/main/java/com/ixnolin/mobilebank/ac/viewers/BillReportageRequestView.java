/*
 * Requests a report for a bill from its bill ID and payment ID, and opens the report screen with
 * the serialized result. The OK button is disabled while a request runs and is enabled again by
 * either handler outcome. A result that arrives while the screen is stopped is saved in
 * pendingResult and replayed from onStart, so only the most recent one is kept.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.BillReportage;
import net.gartavex.objectmodel.BillReportageEventHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BillReportageRequestView extends FormActivity {

    private static final Logger logger = LoggerFactory.getLogger(BillReportageRequestView.class);

    private TextEdit txtBillId;
    private TextEdit txtPaymentID;
    private Button btnOk;

    /**
     * True between onStart and onStop. Handler callbacks are held while the screen is stopped.
     */
    private boolean isRunning;

    /**
     * Handler callback that arrived while the screen was stopped; run again in onStart.
     */
    private Runnable pendingResult;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bill_reportage);
        setupActionBar();
        init();
    }

    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
        isRunning = true;
        // The field is cleared before the run so the held callback is replayed exactly once. By
        // now isRunning is true, so the run cannot save itself again.
        if (pendingResult != null) {
            Runnable result = pendingResult;
            pendingResult = null;
            result.run();
        }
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
        isRunning = false;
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

    private BillReportageEventHandler billReportageEventHandler = new BillReportageEventHandler() {
        @Override
        public void onCommandStarted() {
            getProgressIndicator().showProgress();
        }

        @Override
        public void onCommandCompleted(final BillReportage billReportage) {
            // A result that arrives while the screen is stopped is held until the screen starts
            // again, so no report screen opens over another activity.
            BillReportageRequestView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                if (!isRunning) {
                    // Here "this" is the Runnable itself, so the whole block, check included, is
                    // saved and replayed later.
                    pendingResult = this;
                    return;
                }
                Intent billReportageIntent = new Intent(BillReportageRequestView.this, BillReportageView.class);
                billReportageIntent.putExtra("KeyNameData", billReportage.serialize().toString());
                startActivity(billReportageIntent);
                getProgressIndicator().hideProgress();
                btnOk.setEnabled(true);
                }
            });
        }

        @Override
        public void onCommandException(BillReportage billReportage, final Exception error) {
            BillReportageRequestView.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        if (!isRunning) {
                            pendingResult = this;
                            return;
                        }
                        // Re-enabling the button here and in the success path lets the user retry
                        // after either outcome.
                        btnOk.setEnabled(true);
                        getProgressIndicator().hideProgress();
                        String msg = ErrorMessageBuilder.build(error, getResources().getString(R.string.act_bill_reportage_failure), "billreportage");
                        MessageBox.show(BillReportageRequestView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                }
            });
        }
    };

    private void init() {
        txtBillId = (TextEdit) findViewById(R.id.txtBillingId);
        txtPaymentID = (TextEdit) findViewById(R.id.txtPaymentId);
        btnOk = (Button) findViewById(R.id.btnOK);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled only after the form passes validation, which stops a
                // second request while one is running.
                if (validate()) {
                    btnOk.setEnabled(false);
                    BillReportage billReportage = new BillReportage(txtBillId.getValue(),
                            txtPaymentID.getValue(),billReportageEventHandler);
                    billReportage.execute();


                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        // The action bar's home button closes this screen, and every other item goes to the base
        // class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
