/*
 * Shows the details of one interest plan picked by an int id in the "KeyNameCornId" extra. The id
 * is looked up in InterestPlanRepository, and `init()` fills labels for name, code, rate, currency
 * and update date. The rate gets a percentage suffix from resources. The currency row shows the
 * name or the description depending on the app language. With no extras, the screen closes without
 * showing anything.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.os.Bundle;
import android.view.MenuItem;

import com.telvavex.Language;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import net.gartavex.objectmodel.InterestPlan;
import net.gartavex.objectmodel.InterestPlanRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class InterestPlanItem extends FormActivity {

  //region Fields
  private final static Logger logger = LoggerFactory.getLogger(InterestPlanItem.class);

  /**
   * The plan on display, fetched once in `onCreate` and read only by `init()`.
   */
  private InterestPlan _Corn;
  //endregion

  //region Activity Event Handlers
  @Override
  public void onCreate(Bundle savedInstanceState) {
    logger.debug("Activity is creating.");

    super.onCreate(savedInstanceState);

    // Runs before `setContentView`, so the layout and the strings read later are inflated after
    // the app's locale is applied.
    App.getCurrent().forceLocale();

    setContentView(R.layout.act_interestplan_item);

    setupActionBar();

    // No extras means no plan id, so the screen finishes before `init()` reads any plan.
    if (getIntent().getExtras() != null) {
      Bundle params = getIntent().getExtras();

      if (params.containsKey("KeyNameCornId")) {
        _Corn = InterestPlanRepository.getCurrent().get(params.getInt("KeyNameCornId"));
      }
      // Called after `setContentView` so that `init()` can find its labels.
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
    // An empty name leaves the name label as the layout defines it rather than setting an empty
    // value.
    if (_Corn.getName().length() != 0) {
      ((LableValue) findViewById(R.id.aaName)).setValue(_Corn.getName());
    }

    ((LableValue) findViewById(R.id.aaCode)).setValue(_Corn.getCode());

    // The rate is decorated with the percentage string from resources as its suffix.
    String x = Decorator.decorate(_Corn.getRate(), getResources().getString(R.string.tosan_mb_percentage));
    ((LableValue) findViewById(R.id.aaRate)).setValue(x);
    // English shows the currency name; every other language shows its description. The currency
    // label's second argument is true only for Persian.
    if (AppConfig.getLanguage() == Language.English) {
      x = _Corn.getCurrency().getName();
    } else {
      x = _Corn.getCurrency().getDescription();
    }

    ((LableValue) findViewById(R.id.aaCurrency)).setValue(x, AppConfig.getLanguage() == Language.Persian);
    ((LableValue) findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(_Corn.getUpdatedAt()));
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
