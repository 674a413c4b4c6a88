/*
 * Runs a bill lookup and card payment flow for a phone line. The OK click joins the city code and
 * phone number and builds a HotBilling request with a bill-type flag, then executes it. The
 * `hotBillingEventHandler` callbacks drive the rest: a fetched bill opens `HotBillingBillView`,
 * its OK result opens `PaymentCardSecurityChecker`, and a card result confirms payment and opens
 * `HotBillingReceiptView`. The `hotBilling` field carries one request across these screens, and
 * `progressDialog` is shown and hidden by the start and end callbacks.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.HotBilling;
import net.gartavex.objectmodel.billing.HotBillingEventHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HotBillingView extends FormActivity {

  //region Fields
  private final static Logger logger = LoggerFactory.getLogger(HotBillingView.class);

  /**
   * Set to the serialized bill each time a fetch completes.
   */
  String HotBillingBill;
  private TextEdit txtPhoneNumber;
  private TextEdit txtCityCode;
  /**
   * The request of the current flow. A new one replaces it on every OK click, and
   * `onActivityResult` reuses it to add card data and confirm, or to show its bill again.
   */
  private HotBilling hotBilling;
  /**
   * Holds "true" or "false" as a string, passed as is to the HotBilling constructor.
   */
  private String isHotbill;
  private ChoiceGroup _cgrHotBillingType;
  private ProgressDialog progressDialog;
  /**
   * Request codes that let `onActivityResult` tell the bill screen's result from the card screen's
   * result.
   */
  private final int REQUEST_HOTBILLING_BILL = 1;
  private final int REQUEST_CARD_DATA=2;
  //endregion


  //region Activity Event Handlers
  @Override
  public void onCreate(Bundle savedInstanceState) {
    logger.debug("Activity is creating.");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_hotbilling);
    _helpContentId = R.raw.pag_hotbilling;
    setupActionBar();
    // Runs after `setContentView`, because `init()` looks up views that exist only once the layout
    // is inflated.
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
    // Dismissing here keeps the dialog from staying attached to a window that is being destroyed.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Bill OK opens the card screen, and card cancel reopens the bill, so the user can move
    // between the two. Any non-OK result from the bill screen ends the flow with nothing done.
    if (requestCode == REQUEST_HOTBILLING_BILL) {
      if (resultCode == RESULT_OK) {
        Intent intent = new Intent(this, PaymentCardSecurityChecker.class);
        startActivityForResult(intent, REQUEST_CARD_DATA);
      }
    }
    else if(requestCode==REQUEST_CARD_DATA){
      if(resultCode==RESULT_OK){
        // A successful card result must carry a "KeyNameData" string array ordered PAN, PIN, CVV,
        // expiry date. Without that key nothing is confirmed.
        Bundle param= data.getExtras();
        if(param.containsKey("KeyNameData")){
          String cardParam[]=param.getStringArray("KeyNameData");
          hotBilling.setPin(cardParam[1]);
          hotBilling.setPan(cardParam[0]);
          hotBilling.setCvv(cardParam[2]);
          hotBilling.setExpDate(cardParam[3]);
          // Confirmation reports through the handler given to this request when it was built; its
          // confirm callbacks show the receipt or an error.
          hotBilling.executeConfirm();
        }
      }
      else if(resultCode==RESULT_CANCELED){
        // The same request is serialized again, so the user sees the bill they had. Its OK result
        // starts the card step again.
        Intent intent = new Intent(this, HotBillingBillView.class);
        intent.putExtra("KeyNameData", hotBilling.serialize().toString());
        startActivityForResult(intent, REQUEST_HOTBILLING_BILL);
      }
    }

  }

  //endregion

  //region Form Behavior
  private void init() {
    App.getCurrent().forceLocale();
    progressDialog = new ProgressDialog(this);
    progressDialog.setIndeterminate(true);
    // The dialog cannot be cancelled, so only the handlers' hide calls close it.
    progressDialog.setCancelable(false);
    progressDialog.setMessage(this.getResources().getString(R.string.app_listviewOverlay_loading_text));
    txtPhoneNumber = (TextEdit) findViewById(R.id.txtPhoneNumber);
    txtCityCode = (TextEdit) findViewById(R.id.txtCityCode);
    _cgrHotBillingType = (ChoiceGroup) findViewById(R.id.hotBillingItemsList);
    findViewById(R.id.btnOK).setOnClickListener(btnOkClickListener);
  }
  //endregion

  //region Event Handlers
  private View.OnClickListener btnOkClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      if (validate()) {
        isHotbill = null;

        // An item value of exactly "HotBilling" gives "true"; any other selected value gives
        // "false".
        if (_cgrHotBillingType.getSelectedItem().getValue().equals("HotBilling")) {
          isHotbill = "true";
        } else {
          isHotbill = "false";
        }

        if (isHotbill != null) {
          // The number is the plain joining of the two fields: city code "021" and phone
          // "12345678" give "02112345678".
          hotBilling = new HotBilling(txtCityCode.getValue() + txtPhoneNumber.getValue(), isHotbill, null, hotBillingEventHandler);
          hotBilling.execute();
        } else {
          MessageBox.show(HotBillingView.this,
              getString(R.string.act_hotbilling_main_view_no_item_selected),
              MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
      }
    }
  };
  //endregion

  //region HotBilling Action Listener
  private HotBillingEventHandler hotBillingEventHandler = new HotBillingEventHandler() {

    @Override
    public void onGetBillStarted() {
      // Paired with the hide in `onGetBillCompleted` or `onGetBillException`.
      progressDialog.show();
    }

    @Override
    public void onGetBillCompleted(final HotBilling e) {

      // `runOnUiThread` runs the block at once on the main thread, or posts it there from any
      // other thread, so starting activities and touching the dialog happen on the main thread.
      HotBillingView.this.runOnUiThread(new Runnable() {
        public void run() {

          HotBillingBill = e.serialize().toString();
          Intent intent = new Intent(HotBillingView.this, HotBillingBillView.class);
          intent.putExtra("KeyNameData",e.serialize().toString());
          // Waits for a result under `REQUEST_HOTBILLING_BILL`, which leads to the card step in
          // `onActivityResult`.
          startActivityForResult(intent,REQUEST_HOTBILLING_BILL);
          progressDialog.hide();
        }
      });


    }

    @Override
    public void onGetBillException(HotBilling e, final Exception exception) {

      HotBillingView.this.runOnUiThread(new Runnable() {
        public void run() {

          progressDialog.hide();
          // The bill-fetch default text is used here, while confirm failures use the
          // payment-failure text.
          String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.act_hotbilling_main_view_error), "hotbilling");
          MessageBox.show(HotBillingView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
      });
    }

    @Override
    public void onConfirmStarted() {
      progressDialog.show();
    }

    @Override
    public void onConfirmCompleted(final HotBilling e) {
      HotBillingView.this.runOnUiThread(new Runnable() {
        public void run() {
          Intent intent = new Intent(HotBillingView.this, HotBillingReceiptView.class);
          intent.putExtra("KeyNameData", e.serialize().toString());
          // Started without a result request, so this form stays open beneath the receipt.
          startActivity(intent);
          progressDialog.hide();
        }
      });
    }

    @Override
    public void onConfirmException(HotBilling e, final Exception exception) {
      HotBillingView.this.runOnUiThread(new Runnable() {
        public void run() {

          progressDialog.hide();
          String msg = ErrorMessageBuilder.build(exception, getResources().getString(R.string.message_on_payment_failure), "hotbilling");
          MessageBox.show(HotBillingView.this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
      });
    }

  };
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
    // Help opens this screen's help page, set as `_helpContentId` in `onCreate`; home closes the
    // form.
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
