/*
 * Shows a deposit's statements as a DepositInfo page. The constructor lists statements the deposit
 * already holds. If there are none and auto exchange is on, it shows progress and subscribes to
 * "Statement". showProgress disables both images and shows the list's empty state. bind enables
 * the images again and shows a toast for errors. Otherwise bind redraws the deposit's statements
 * for a "Statement" tag, or the change event's own items for any other tag.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import app.registry.database.ChangeEvent;
import app.registry.database.Event;
import app.registry.database.ExceptionEvent;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapter.AccountAdapter;
import com.ixnolin.mb.ui.ActionScreen;

import java.util.ArrayList;

final class DepositStatementView extends ActionScreen
{
    final DepositInfo info;
    private ImageView backButton;
    private ImageView filterButton;
    private ListViewOverlay statementList;
    private View.OnClickListener clickListener = new DepositStatementClickListener(this);

	public DepositStatementView(DepositInfo info, Context context)
    {
        super(context, LayoutIds.depositStatement);
        
        this.info = info;
        
        this.state = ResourceIds.depositStatement;
        
        // backButton holds the refresh image. DepositStatementClickListener tells the two images
        // apart by view id.
        this.backButton = (ImageView) this.findViewById(ViewIds.refresh);
        this.filterButton = (ImageView) this.findViewById(ViewIds.filter);
        this.backButton.setOnClickListener(clickListener);
        this.filterButton.setOnClickListener(clickListener);
        
        this.statementList = (ListViewOverlay) this.findViewById(ViewIds.list);
        
        // With no stored statements and auto exchange off, the list keeps its laid-out state until
        // the user refreshes or filters.
        if (info.deposit.getDepositStatements().size() != 0)
        {
            this.showStatementList(info.deposit.getDepositStatements());
        }
        else if (AppSettings.isAutoExchange())
        {    
            this.showProgress();
            info.deposit.subscribe("Statement", null);
        }
    }

	/**
	 * Package-private so that the click listener and the filter listener start a load the same way
	 * the constructor does.
	 */
	final void showProgress()
	{
		this.backButton.setEnabled(false);
		this.filterButton.setEnabled(false);
		this.info.getFooterView().showLoading();
		this.statementList.showEmptyState();
	}

    /**
     * Takes a raw list because it is given either the deposit's statements or a change event's
     * items.
     */
    private void showStatementList(ArrayList list)
    {
        // An empty list shows the empty state.
        if (list.size() == 0)
        {
        	this.statementList.showEmptyState();
            return;
        }

        ListView listView = this.statementList.getList();
        // Each call installs a new AccountAdapter and item listener on the same ListView.
        listView.setAdapter(new AccountAdapter(this.getContext(), list));
        listView.setOnItemClickListener(new DepositStatementItemClickListener(this, listView));
        this.statementList.showList();   
    }

    @Override
    public final void bind(Event event)
    {
        this.backButton.setEnabled(true);
        this.filterButton.setEnabled(true);

        if (event instanceof ExceptionEvent)
        {
            // The flag passed to showDefaultState is true exactly when the deposit already holds
            // statements. For example, 0 stored statements gives false and 5 gives true.
            boolean showMessage = this.info.deposit.getDepositStatements().size() == 0 ? false : true;
            this.statementList.showDefaultState(showMessage);           
            String message = ErrorMessageResolver.findMessage(event, "depositstatement");
            ToastMessage.showMessage(this.getContext(), message);
        }
        else
        {
            // Any event that is not an ExceptionEvent is cast to ChangeEvent. A tag other than
            // "Statement", such as "StatementFiltered", draws the items carried by the event.
            ChangeEvent changeEvent = (ChangeEvent) event;
            if (changeEvent.getTag().equals("Statement"))
            {
                this.showStatementList(info.deposit.getDepositStatements());
            }
            else
            {
            	this.showStatementList(changeEvent.getItems());
            }
        }      
    }
    
    @Override
    public final void refreshContent()
    {
       // A list that has never been drawn has no adapter yet. In that case nothing is notified.
       if (this.statementList.getList().getAdapter() != null)
       {
        ((BaseAdapter) this.statementList.getList().getAdapter()).notifyDataSetChanged();
       }
    }
}
