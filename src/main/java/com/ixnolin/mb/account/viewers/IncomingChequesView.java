/*
 * Shows a deposit's incoming cheques as a DepositInfo page. Cheques the deposit already holds are
 * listed when the page is built. Otherwise the list stays as laid out until a refresh. bind
 * enables the refresh image on every event and shows a toast for errors found under "lastcheques".
 * Otherwise bind redraws from the deposit's incoming cheques. refreshContent asks an existing
 * adapter to redraw.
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
import com.ixnolin.mb.adapter.BlockedItemListAdapter;
import com.ixnolin.mb.ui.ActionScreen;

import java.util.ArrayList;

final class IncomingChequesView extends ActionScreen
{
    final DepositInfo info;
    private ImageView backButton;
    private ImageView detailsButton;
    ListViewOverlay chequesList;
    private View.OnClickListener clickListener = new IncomingChequesClickListener(this);

	public IncomingChequesView(DepositInfo info, Context context)
    {
        super(context, LayoutIds.incomingCheques);
        
        this.info = info;
        
        this.state = ResourceIds.incomingCheques;
        
        this.backButton = (ImageView) this.findViewById(ViewIds.refresh);
        this.detailsButton = (ImageView) this.findViewById(ViewIds.add);
        this.backButton.setOnClickListener(clickListener);
        this.detailsButton.setOnClickListener(clickListener);
        
        this.chequesList = (ListViewOverlay) this.findViewById(ViewIds.list);
        
        // The size check skips showChequesList for an empty store, so the list keeps its laid-out
        // state instead of the empty state.
        if (info.deposit.getIncomingCheques().size() != 0)
        {
            this.showChequesList();
        }
    }

    private void showChequesList()
    {
        // The list comes from the deposit, not from the event, so bind shows whatever the deposit
        // holds at that moment.
        ArrayList list = this.info.deposit.getIncomingCheques();

        if (list.size() == 0)
        {
        	this.chequesList.showEmptyState();
            return;
        }

        ListView listView = this.chequesList.getList();
        // Each call installs a new BlockedItemListAdapter and item listener.
        listView.setAdapter(new BlockedItemListAdapter(this.getContext(), list));
        listView.setOnItemClickListener(new IncomingChequeItemClickListener(this, listView));  
        this.chequesList.showList();        
    }

    @Override
    public final void bind(Event event)
    {
        this.backButton.setEnabled(true); 

        if (event instanceof ExceptionEvent)
        {            
            // True only when cheques are already stored. For example, three stored cheques give
            // true and none give false.
            this.chequesList.showDefaultState(info.deposit.getIncomingCheques().size() == 0 ? false : true);    
            String message = ErrorMessageResolver.findMessage(event, "lastcheques");
            ToastMessage.showMessage(this.getContext(), message);
        }
        else
        {
            showChequesList();
        }
    }
    
    @Override
    public final void refreshContent()
    {
       // There is no adapter until showChequesList has drawn a non-empty list.
       if (this.chequesList.getList().getAdapter() != null)
       {
          ((BaseAdapter) this.chequesList.getList().getAdapter()).notifyDataSetChanged();
       }
    }
}
