/*
 * Shows currency rates and observes CurrencyRateRepository from onCreate until onDestroy. At start
 * it shows the list if buildRateList already has rows. If there are none and auto exchange is on,
 * it shows the empty state and starts an update. update() then reloads the list, or on an
 * ExceptionEvent restores the overlay and shows the error as a toast. A static shared state lets
 * another screen ask for a reload, which onResume performs before clearing the flag.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ExceptionEvent;
import app.payment.CurrencyRateRepository;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;

import java.util.Observable;
import java.util.Observer;

public final class CurrencyRateList extends com.ixnolin.mb.ui.FormActivity implements Observer {

    /**
     * Created on first access and kept in a static field, so it outlives any one instance of this
     * activity.
     */
    private static com.ixnolin.mb.ActivityResultState sharedState;
    public static com.ixnolin.mb.ActivityResultState getSharedState()
    {
        if (sharedState == null)
        {
            sharedState = new com.ixnolin.mb.ActivityResultState();
        }

        return sharedState;
    }

    /**
     * One listener serves both the refresh and the settings buttons.
     */
    private View.OnClickListener clickListener = new CurrencyRateClickListener(this);

    ListViewOverlay listOverlay;
    ImageView refreshButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.currencyRateList);
        setupFooter();
        errorCode = ResourceIds.currencyRateList;

        refreshButton = (ImageView) findViewById(ViewIds.refreshButton);
        ImageView settingsButton = (ImageView) findViewById(ViewIds.settingsButton);

        refreshButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);

        listOverlay = (ListViewOverlay) findViewById(com.ixnolin.mb.ViewIds.listOverlay);

        CurrencyRateRepository.getInstance().addObserver(this);

        // With no rows and auto exchange off, neither branch runs and the overlay stays as laid
        // out.
        if (CurrencyRateRepository.buildRateList().size() != 0)
        {
            loadList();
        }
        else if (AppSettings.isAutoExchange())
        {
            listOverlay.showEmptyState();
            CurrencyRateRepository.getInstance().startUpdate();
        }
    }
    
    @Override
    public final void onDestroy() {
		super.onDestroy();
		CurrencyRateRepository.getInstance().deleteObserver(this);
    }
    
    @Override
    public final void onResume(){
        super.onResume();

        if (getSharedState().getActive())
        {
            loadList();
        	getSharedState().setActive(false);
        }
    }

    private void loadList()
    {
        java.util.ArrayList currencyRates = app.payment.CurrencyRateRepository.buildRateList();

        // An empty rate list shows the loading state, not an empty one.
        if (currencyRates.size() == 0)
        {
            listOverlay.showLoading();
        }
        else 
        {    
            ListView listView = listOverlay.getList();
    	    listView.setAdapter(new com.ixnolin.mb.adapter.AmountListAdapter(getBaseContext(), currencyRates));    	    
    	    listView.setOnItemClickListener(new CurrencyRateItemClickListener(this, listView));
    	    listOverlay.showList();
        }
    }

    @Override
    public final void update(Observable observable, Object event) {
        // Every notification, success or failure, re-enables the refresh button.
        refreshButton.setEnabled(true);
        if (event instanceof app.registry.database.ExceptionEvent)
        {
            // Uses the repository's own size, not buildRateList, to pick the default state.
            boolean hasItem = CurrencyRateRepository.getInstance().size() == 0 ? false : true;
            listOverlay.showDefaultState(hasItem);
            com.telvavex.android.widget.ToastMessage.showMessage(this, ErrorMessageResolver.findMessage((ExceptionEvent)event, "common"));
        }
        else
        {
            loadList();
        }
    }
}
