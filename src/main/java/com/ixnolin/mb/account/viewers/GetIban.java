/*
 * Lists saved IBAN records from IbanRepository and observes it from onCreate to onDestroy; the add
 * button gets a listener built on this activity. loadList shows the loading state when there are
 * no records. Otherwise it binds a linked-item adapter with a long-click listener and shows the
 * list. Notifications reload the list, except an ExceptionEvent, which restores the overlay's
 * default state and shows a toast. A static shared state lets another screen ask for a reload on
 * resume.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;
import android.widget.ListView;

import app.payment.IbanRepository;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;

import java.util.Observable;
import java.util.Observer;

public class GetIban extends com.ixnolin.mb.ui.FormActivity implements Observer {

    /**
     * Created on first access and kept in a static field; IbanAdd sets its pending intent before
     * closing.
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

    private ListViewOverlay listOverlay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.getIban);
        setupFooter();
        errorCode = ResourceIds.getIban;

        findViewById(ViewIds.addIbanButton).setOnClickListener(new GetIbanAddListener(this));

        listOverlay = (ListViewOverlay) findViewById(com.ixnolin.mb.ViewIds.listOverlay);

        IbanRepository.getInstance().addObserver(this);
        // The list is loaded right after subscribing, so a later notification replaces this first
        // view.
        loadList();
    }

    @Override
    public void onDestroy() {
		super.onDestroy();
		IbanRepository.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume(){
        super.onResume();

        if (getSharedState().getActive())
        {
            loadList();
            getSharedState().setActive(false);
        }
    }

    /**
     * Package-visible. An empty record list shows loading rather than an empty state, so only a
     * later notification or resume reload changes it.
     */
    final void loadList()
    {
        java.util.ArrayList ibans = app.payment.IbanRepository.getInstance().getRecords();

        if (ibans.size() == 0)
        {
            listOverlay.showLoading();
        }
        else
        {
            ListView listView = listOverlay.getList();
            listView.setAdapter(new com.ixnolin.mb.adapter.LinkedItemListAdapter(getBaseContext(), ibans));
            // Items respond only to long clicks; no item click listener is set.
            listView.setOnItemLongClickListener(new IbanItemLongClickListener(this, listView));
            listOverlay.showList();
        }
    }

    @Override
    public void update(Observable observable, Object event) {
        if (event instanceof app.registry.database.ExceptionEvent)
        {
            // hasItem is false only when the repository holds no records.
            boolean hasItem = IbanRepository.getInstance().size() == 0 ? false : true;
            listOverlay.showDefaultState(hasItem);
            com.telvavex.android.widget.ToastMessage.showMessage(this, com.ixnolin.mb.ErrorMessageResolver.findMessage((app.registry.database.ExceptionEvent)event, "common"));
        }
        else
        {
            loadList();
        }
    }
}
