/*
 * Shows the preferred currency rates in a list and keeps that list in step with the shared
 * CurrencyRateRepository, which this activity observes from creation until destruction. A
 * pull-down or the refresh menu item asks the repository to update, and the repository's
 * notification arrives in update, which stops the spinner and then either shows an error snackbar
 * or rebuilds the list through populate. The filter item opens CurrencyList through a static
 * ActivityDataExchanger, and if the exchanger is waiting for a result at resume time the list is
 * rebuilt. Tapping a row opens CurrencyRateItem unless that rate has no shopping price.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;
import com.ixnolin.mobilebank.adapters.CurrencyRateAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.Validator;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.objectmodel.CurrencyRate;
import net.gartavex.objectmodel.CurrencyRateRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CurrencyRateList extends FormActivity implements Observer, Refreshable
{
    private final static Logger logger = LoggerFactory.getLogger(CurrencyRateList.class);
    /**
     * Static and created lazily by getDataExchanger, so every instance of this activity shares one
     * exchanger, and the public getter lets other classes reach it.
     */
    private static ActivityDataExchanger _dataExchanger;
    private ListViewOverlay _listViewOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_currencyrate_list);
        _helpContentId = R.raw.pag_currencyrate;

        // Paired with deleteObserver in onDestroy; without that removal the repository would keep
        // a reference to the destroyed activity and keep calling update on it.
        CurrencyRateRepository.getCurrent().addObserver(this);

        setupActionBar();
        _listViewOverlay = (ListViewOverlay) findViewById(R.id.loListViewOverlay);
        // A pull-down gesture runs the same refresh as the menu item; the result comes back
        // through update, which turns the spinner off.
        _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // The list is filled here only when rates are already cached; with none, the screen stays
        // empty until an update notification calls populate.
        if (CurrencyRateRepository.getPreferedCurrencyRates().size() != 0)
            populate();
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

        // After returning from the filter screen, the list is rebuilt so any change made there
        // shows, and the waiting state is then cleared so later resumes do not rebuild again.
        if(getDataExchanger().isWaitingForResult())
        {
            populate();
            getDataExchanger().setWaitingForResult(false);
        }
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
        CurrencyRateRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object eventArgs)
    {
        // Stops the spinner for both outcomes, whether the swipe or the refresh item started it.
        _listViewOverlay.setRefreshing(false);

        // A failure keeps the current list and only shows a snackbar with the message built under
        // the "common" key; any other argument, including null, rebuilds the list.
        if (eventArgs instanceof ChangeNotifyAvecFailure) {
            String message = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, "common");
            Snackbar.make(
                    getRootView(),
                    message,
                    Snackbar.LENGTH_LONG
            ).show();
        } else
            populate();
    }

    // ========================================= Menu ========================================= //

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_help_refresh_filter, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean retValue;
        int itemId = item.getItemId();
        if(itemId == R.id.action_help)
        {
            showHelp();
            retValue = true;
        }
        else if(itemId == R.id.action_refresh)
        {
            // The menu path does not go through the swipe gesture, so the spinner is turned on
            // here; update turns it off again.
            _listViewOverlay.setRefreshing(true);
            refresh();
            retValue = true;
        }
        else if(itemId == R.id.action_filter)
        {
            Intent intent = new Intent(getBaseContext(), CurrencyList.class);
            // Request code 0; this class reads the outcome back in onResume through the
            // exchanger's waiting state.
            getDataExchanger().startActivityForResult(this, 0, intent);
            retValue = true;
        }
        else if(itemId == android.R.id.home)
        {
            finish();
            retValue = true;
        }
        else
            retValue = super.onOptionsItemSelected(item);

        return retValue;
    }

    /**
     * Builds a new adapter from the repository's current preferred rates on every call and
     * replaces the click listener. A null list leaves the view as it was; an empty list sets the
     * no-data message and still attaches an empty adapter.
     */
    public void populate()
    {
        ArrayList<CurrencyRate> list = CurrencyRateRepository.getPreferedCurrencyRates();
        if(list != null)
        {
            if(list.size() == 0)
            {
                logger.debug("list is empty.");

                String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                _listViewOverlay.setDataNotAvailableMessage(m);
            }

            final ListView lv = _listViewOverlay.getListView();
            lv.setAdapter(new CurrencyRateAdapter(getBaseContext(), list));
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
                {
                    CurrencyRate currencyRate = (CurrencyRate) lv.getItemAtPosition(position);
                    // A null or zero shopping price shows an info box instead of the detail
                    // screen. The comparison ignores scale, so 0 and 0.00 both match.
                    if (Validator.isNull(currencyRate.getShopingPrice()) || currencyRate.getShopingPrice().compareTo(BigDecimal.ZERO) == 0){
                        MessageBox.show(CurrencyRateList.this, getString(R.string.act_currency_list_item_detail_not_exist), MessageBox.DialogType.Default, MessageBox.DialogKind.Info);
                    } else {
                        Intent intent = new Intent(getBaseContext(), CurrencyRateItem.class);
                        // CurrencyRateItem receives the rate's id under the "KeyNameCornId" key.
                        intent.putExtra("KeyNameCornId", currencyRate.getId());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    public static ActivityDataExchanger getDataExchanger()
    {
        if(_dataExchanger == null)
            _dataExchanger = new ActivityDataExchanger();

        return _dataExchanger;
    }

    @Override
    public void refresh() {
        // Only asks the repository to update; the outcome is handled in update when the repository
        // notifies its observers.
        CurrencyRateRepository.getCurrent().update();
    }
}
