/*
 * Finishes the bill confirmation form. A type 1 bill must pass validation and gets the three form
 * values set on its payment. Then the bill's data, for any type, goes out as a string result
 * through BillPaymentView's shared state before the form closes.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Intent;
import android.view.View;

final class BillConfirmDoneListener implements View.OnClickListener
{
    final BillConfirmView view;
    
    BillConfirmDoneListener(BillConfirmView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        // only this bill type takes the three values from the form
        if (view.bill.getType() == 1)
        {
            if (!this.view.validate())
            {
                // If validation fails, the form stays open and no result is set.
                return;
            }
            
            view.bill.getPayment().setFirstValue(view.firstEdit.getValue());
            view.bill.getPayment().setSecondValue(view.secondEdit.getValue());            
            view.bill.getPayment().setThirdValue(view.thirdEdit.getValue());
        }
        
        // The result intent carries only the bill data string under "KeyNameData".
        Intent intent = new Intent();
        intent.putExtra("KeyNameData", view.bill.getData().toString());
        BillPaymentView.getSharedState().setResult(intent);
        view.finish();
    }

}
