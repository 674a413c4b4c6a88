/*
 * Shows a deposit's periodic orders as a DepositInfo page. Periodics the deposit already holds are
 * listed when the page is built. Otherwise the list stays as laid out until a refresh. bind
 * enables the refresh image on every event and shows a toast for errors resolved under
 * "periodicadd" or "periodiccancel". Otherwise bind redraws from the deposit's periodics.
 * refreshContent asks an existing adapter to redraw.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.ChequeAdapter;
import com.ixnolin.mb.ui.ActionScreen;

import java.util.ArrayList;

final class PeriodicsView extends ActionScreen
{
    final DepositInfo info;
    private ImageView backButton;
    private ImageView addButton;
    ListViewOverlay periodicsList;
    private View.OnClickListener clickListener = new PeriodicsClickListener(this);

    public PeriodicsView(DepositInfo info, Context context)
    {
        super(context, LayoutIds.periodics);
        
        this.info = info;
        
        this.state = ResourceIds.periodics;
        
        this.backButton = (ImageView) this.findViewById(ViewIds.refresh);
        this.addButton = (ImageView) this.findViewById(ViewIds.add);
        this.backButton.setOnClickListener(clickListener);
        this.addButton.setOnClickListener(clickListener);
        
        this.periodicsList = (ListViewOverlay) this.findViewById(ViewIds.list);
        
        // The size check skips showPeriodicsList for an empty store, so the list keeps its
        // laid-out state instead of the empty state.
        if (info.deposit.getPeriodics().size() != 0)
        {
            this.showPeriodicsList();
        }
    }
    
    /**
     * This method is public, so code outside the package can call it. It always redraws from the
     * deposit's current periodics.
     */
    public void showPeriodicsList()
    {
        ArrayList list = this.info.deposit.getPeriodics();

        if (list.size() == 0)
        {
            this.periodicsList.showEmptyState();
            return;
        }

        ListView listView = this.periodicsList.getList();
        // Each call installs a new ChequeAdapter and a PeriodicItemClickListener, so a tap on any
        // row opens the remove choice.
        listView.setAdapter(new ChequeAdapter(this.getContext(), list));
        listView.setOnItemClickListener(new PeriodicItemClickListener(this, listView));  
        this.periodicsList.showList();        
    }

    @Override
    public final void bind(Event event)
    {
        this.backButton.setEnabled(true);

        if (event instanceof ExceptionEvent)
        {    
            // True only when periodics are already stored. For example, one stored periodic gives
            // true and none give false.
            boolean showMessage = info.deposit.getPeriodics().size() == 0 ? false : true;
            this.periodicsList.showDefaultState(showMessage);
            // The message lookup is given both keys, "periodicadd" and "periodiccancel", for
            // whichever error the event carries.
            String message = ErrorMessageResolver.findMessage(event, new String[] {"periodicadd", "periodiccancel"});
            ToastMessage.showMessage(this.getContext(), message);
        }
        else
        {
            showPeriodicsList();
        }
    }
    
    @Override
    public final void refreshContent()
    {
       // There is no adapter until showPeriodicsList has drawn a non-empty list.
       if (this.periodicsList.getList().getAdapter() != null)
       {
          ((BaseAdapter) this.periodicsList.getList().getAdapter()).notifyDataSetChanged();
       }       
    }
}
