/*
 * Shows the read-only details of one incoming event. `onCreate` reads an int id from the
 * "KeyNameCornId" extra, looks the event up in IncomingEventRepository and has `init()` copy its
 * fields into labels. The target number, serials and document number are shown as they are;
 * amounts pass through `Decorator.decorate` and dates through `DataHelper.formatDate`. With no
 * extras at all, the screen closes at once.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;

import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.IncomingEvent;
import net.gartavex.objectmodel.IncomingEventRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IncomingEventInfo extends FormActivity {

  //region Fields
  private final static Logger logger = LoggerFactory.getLogger(IncomingEventInfo.class);

  /**
   * The event on display, fetched once in `onCreate` and read only by `init()`.
   */
  private IncomingEvent                 _Corn;
  //endregion

  //region Activity Event Handlers
  @Override
  public void onCreate(Bundle savedInstanceState) {
    logger.debug("Activity is creating.");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_so_incomingevent);

    setupActionBar();

    // The screen needs extras to know which event to show; without them it finishes before filling
    // any label.
    if (getIntent().getExtras() != null) {
      Bundle params = getIntent().getExtras();
      if (params.containsKey("KeyNameCornId")) {
        // The id is read with `getInt` and used as the repository lookup key.
        _Corn = IncomingEventRepository.getCurrent().get(params.getInt("KeyNameCornId"));
      }
      // Called after `setContentView`, because `init()` fills views from the inflated layout.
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
  }
  //endregion

  //region Form Behavior
  private void init() {
    ((LableValue) findViewById(R.id.aaTarget)).setValue(_Corn.getTarget().getNumber());
    ((LableValue) findViewById(R.id.aaOrderSerial)).setValue(_Corn.getOrderSerial());
    ((LableValue) findViewById(R.id.aaEventSerial)).setValue(_Corn.getEventSerial());
    ((LableValue) findViewById(R.id.aaDocumentNumber)).setValue(_Corn.getDocumentNumber());
    ((LableValue) findViewById(R.id.aaTransactionAmount)).setValue(Decorator.decorate(_Corn.getTransactionAmount()));
    ((LableValue) findViewById(R.id.aaTransferredAmount)).setValue(Decorator.decorate(_Corn.getTransferredAmount()));
    ((LableValue) findViewById(R.id.aaTransactionAt)).setValue(DataHelper.formatDate(_Corn.getTransactionAt()));
    ((LableValue) findViewById(R.id.aaTransferredAt)).setValue(DataHelper.formatDate(_Corn.getTransferredAt()));
  }
  //endregion

  //region Action Bar Management
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Only the home item is handled here, and it closes the screen; any other item goes to the
    // superclass.
    if (id == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  //endregion
}
