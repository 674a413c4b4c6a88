/*
 * Adds an IBAN entered as number and name, and reports the outcome back to GetIban. The add button
 * validates the form, shows a progress dialog and asks IbanRepository to verify a new Iban. The
 * activity observes the repository, so `update()` gets the outcome. It shows a toast on failure,
 * an "already exists" message on an empty success, or sets RESULT_OK on GetIban's data exchanger
 * and closes. The observer is registered in `onCreate` and removed in `onDestroy`, which bounds
 * when outcomes can reach this screen.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.objectmodel.Iban;
import net.gartavex.objectmodel.IbanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IbanAdd extends FormActivity implements Observer {

  //region Fields
  private final static Logger logger = LoggerFactory.getLogger(IbanAdd.class);

  private TextEdit _txtNumber;
  private TextEdit _txtName;
  private ProgressDialog _progressDialog;
  //endregion

  //region Activity Event Handlers
  @Override
  public void onCreate(Bundle savedInstanceState) {

    logger.debug("Activity is creating.");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_iban_add);
    _helpContentId = R.raw.pag_iban_add;

    setupActionBar();

    // region Init UI Components

    _txtNumber = (TextEdit) findViewById(R.id.txtNumber);
    _txtName = (TextEdit) findViewById(R.id.txtName);

    // endregion

    _progressDialog = new ProgressDialog(this);
    _progressDialog.setIndeterminate(true);
    _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
    _progressDialog.setCancelable(false);

    // Registered before any verify can start, so the outcome of the first click is not missed.
    IbanRepository.getCurrent().addObserver(this);

    Button btnAdd = (Button) findViewById(R.id.btnAdd);
    btnAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if (validate()) {

          String number = _txtNumber.getValue();
          String name = _txtName.getValue();

          // The middle argument is passed as an empty string; only number and name come from the
          // form.
          Iban item = Iban.New(number, "", name);

          // Skipped while the activity is finishing, so no dialog is shown on a closing window.
          if (!isFinishing()) {
            _progressDialog.show();
          }
          // The screen stays open until update() gets the verification outcome; the waiting flag
          // has GetIban refill its list when it comes back.
          IbanRepository.getCurrent().verify(item);
          GetIban.getDataExchanger().setWaitingForResult(true);
        }
      }
    });

    // Each opening starts with the flag cleared; only a verify call from the add button sets it.
    GetIban.getDataExchanger().setWaitingForResult(false);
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
    // Removes the observer so the repository stops calling `update()` on this destroyed activity.
    IbanRepository.getCurrent().deleteObserver(this);
  }

  @Override
  public void update(Observable observable, Object eventArgs) {
    // While finishing, the outcome is dropped: the dialog is not dismissed and no message is
    // shown.
    if (!isFinishing()) {
      _progressDialog.dismiss();

      // On failure the screen stays open with its fields filled, so the user can correct and
      // retry.
      if (eventArgs instanceof ChangeNotifyAvecFailure) {
        String t = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, "iban");
        Toast.popup(IbanAdd.this, t);
      } else {
        // Every event that is not a failure is treated as a success carrying Iban items.
        @SuppressWarnings("unchecked")
        ChangeNotifyAvecSuccess<Iban> e = (ChangeNotifyAvecSuccess<Iban>) eventArgs;
        // An empty list of changed items means the IBAN is already in the list (a number the bank
        // does not know comes as a failure). Only a non-empty list returns RESULT_OK to GetIban.
        if (e.getChangedItems().size() != 0) {
          // Sets the result on the shared exchanger rather than through `setResult`, with no data
          // attached.
          GetIban.getDataExchanger().setResult(RESULT_OK, null);
          finish();
        } else {
          MessageBox.show(IbanAdd.this, getResources().getString(R.string.tosan_mb_deposit_add_error_already_exist));
        }
      }
    }
  }

  //endregion

  //region Action Bar Management
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_help, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.action_help) {
      showHelp();
      return true;
    } else if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  //endregion
}
