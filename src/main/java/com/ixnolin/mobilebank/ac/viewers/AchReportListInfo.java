/*
 * Shows the details of one ACH report, fetched from AchReportRepository by the int id in the
 * "KeyNameCornId" intent extra, and lets the user cancel it when the report allows that. The
 * activity registers itself as an Observer on the report in onCreate and removes itself in
 * onDestroy. The cancel button asks for Yes/No confirmation, shows progress and calls
 * update("Cancel", null) on the report. The outcome comes back through update(): a failure shows a
 * toast, while a success shows a message box, marks the report "CANCEL" and not cancelable, and
 * hides the button.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.helpers.Translator;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.AchReport;
import net.gartavex.objectmodel.AchReportRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AchReportListInfo extends FormActivity implements Observer {

    private static final Logger logger = LoggerFactory.getLogger(AchReportListInfo.class);
    /**
     * The report on display; init, the click listener and update() all read it, and onDestroy uses
     * it to unregister this observer.
     */
    private AchReport _Corn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.act_ach_report_list_item);
        this.setupActionBar();

        // With no extras there is no report id to look up, so the activity closes instead of
        // rendering.
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            if (params.containsKey("KeyNameCornId")) {

                // Bundle.getInt returns 0 when the value is missing or not an int, so the caller
                // must store the id as an int.
                this._Corn = AchReportRepository.getCurrent()
                        .get(params.getInt("KeyNameCornId"));
            }
            // Registering before init means a later cancel result on this report is delivered to
            // update() while the activity is alive.
            this._Corn.addObserver(this);
            init();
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
        // Unregistering stops the report from calling back into a destroyed activity; _Corn stays
        // null when onCreate finished early for lack of extras.
        if (this._Corn != null) this._Corn.deleteObserver(this);
    }

    @Override
    public void update(java.util.Observable observable, java.lang.Object eventArgs) {
        // Notifications with no event args carry no property name, so they are ignored and any
        // progress indicator stays shown.
        if (eventArgs == null)
            return;
        // Progress is hidden for every notification that has args, before the property name is
        // checked.
        getProgressIndicator().hideProgress();
        ChangeNotifyEventArgs changeNotifyEventArgs = (ChangeNotifyEventArgs) eventArgs;

        // Only the "Cancel" property is acted on; other properties do nothing beyond hiding
        // progress.
        if (changeNotifyEventArgs.getPropertyName().equals("Cancel")) {

            // Failure is signalled by the event-args subtype. ErrorMessageBuilder combines the
            // args, the localized fallback message and the "achcancel" key into the toast text.
            if (changeNotifyEventArgs instanceof net.gartavex.data.ChangeNotifyAvecFailure) {
                String m = getResources().getString(R.string.achTransfer_cancelAvecFailure_message);
                String t = ErrorMessageBuilder.build(changeNotifyEventArgs, m, "achcancel");
                Toast.popup(this, t);
            } else {
                String text = getResources().getString(R.string.achTransfer_cancelAvecSuccess_message);
                MessageBox.show(this, text);
                // On success the local model is updated directly, so the status and cancelable
                // flag agree with the button being hidden.
                this._Corn.setStatus("CANCEL");
                this._Corn.setTransferCancelable(false);
                this._btnCancel.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Assigned only in init, and only when the report is cancelable; update() hides it after a
     * successful cancel.
     */
    private Button _btnCancel;

    /**
     * Copies the report into the layout's LableValue rows. The status goes through Translator, the
     * date through DataHelper.formatDate and the amount through Decorator.decorate; the note row
     * and the cancel button are shown only conditionally.
     */
    private void init() {

        LableValue aaSource = (LableValue) findViewById(R.id.aaSource);
        aaSource.setValue(_Corn.getSource().getNumber());

        LableValue aaStatus = (LableValue) findViewById(R.id.aaStatus);
        aaStatus.setValue(Translator.TranslateAchStatus(this,_Corn.getStatus()));

        LableValue aaDate = (LableValue) findViewById(R.id.aaDate);
        aaDate.setValue(DataHelper.formatDate(_Corn.getCreatedAt()));

        LableValue aaAmount = (LableValue) findViewById(R.id.aaAmount);
        aaAmount.setValue(Decorator.decorate(_Corn.getAmount()));

        LableValue aaReferenceId = (LableValue) findViewById(R.id.aaReferenceId);
        aaReferenceId.setValue(_Corn.getSerial());

        LableValue aaDestinationIban = (LableValue) findViewById(R.id.aaDestinationIban);
        aaDestinationIban.setValue(_Corn.getDestinationIban());

        // The note row is made visible only when the note has text; otherwise its visibility is
        // left as the layout sets it.
        if (!(_Corn.getNote().equals("") || _Corn.getNote().length()==0)) {
            LableValue aaNote = (LableValue) findViewById(R.id.aaNote);
            aaNote.setVisibility(View.VISIBLE);
            aaNote.setValue(_Corn.getNote());
        }

        LableValue aaDestinationOwnerName = (LableValue) findViewById(R.id.aaDestinationOwnerName);
        aaDestinationOwnerName.setValue(_Corn.getDestinationOwnerName());

        // The button is looked up, shown and wired only for cancelable reports.
        if(_Corn.isTransferCancelable()) {
            _btnCancel = (Button) findViewById(R.id.btnCancelACH);
            _btnCancel.setVisibility(View.VISIBLE);
            _btnCancel.setOnClickListener(_onClickListener);
        }
    }

    /**
     * One listener dispatches on the clicked view's id, so only btnCancelACH opens the
     * confirmation.
     */
    private View.OnClickListener _onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.btnCancelACH) {
                String text = getResources().getString(R.string.confirm_cancel_ach);
                // The serial is appended directly to the resource text with no separator, so a
                // serial "X1" makes the message end in "X1".
                text += _Corn.getSerial();
                MessageBox messageBox = MessageBox.show(AchReportListInfo.this, text,
                        MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
                // Only the Yes button starts the cancel. Progress is shown first, then the report
                // is asked to run "Cancel", and update() hides the progress when the result
                // arrives.
                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                    public void onClick(View v) {
                        AchReportListInfo.this.getProgressIndicator().showProgress();
                        _Corn.update("Cancel", null);
                    }
                });
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home button closes this screen; every other item goes to FormActivity.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
