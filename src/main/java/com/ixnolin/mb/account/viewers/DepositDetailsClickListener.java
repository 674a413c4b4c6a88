/*
 * Handles the refresh and save images on the deposit details page. Refresh disables the refresh
 * image, shows the footer's loading state and subscribes the deposit to "Balance".
 * DepositDetailsView.bind enables the image again on any event it receives. Save copies the name
 * edit's text onto the deposit, persists it with both flags false and shows a confirmation toast.
 */
package com.ixnolin.mb.account.viewers;

import android.view.View;

import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.ToastMessage;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;

final class DepositDetailsClickListener implements View.OnClickListener
{
    final DepositDetailsView view;
    
    DepositDetailsClickListener(DepositDetailsView view)
    {
        this.view = view;
    }
    
    @Override
    public void onClick(View arg0)
    {
        if (arg0.getId() == ViewIds.refresh)
        {
            view.confirmButton.setEnabled(false);
            view.info.getFooterView().showLoading();
            view.info.deposit.subscribe("Balance", null);
        }
        else if (arg0.getId() == ViewIds.save)
        {
            TextEdit textEdit = (TextEdit) view.findViewById(ViewIds.nameEdit);
            view.info.deposit.setName(textEdit.getEditable().toString());
            view.info.deposit.persist(false, false);            
            
            ToastMessage.showMessage(view.getContext(), view.getResources().getString(ResourceIds3.nameSaved));
        }                
    }
}
