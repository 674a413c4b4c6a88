/*
 * Shows one deposit's details page from DepositInfo's deposit: name, number, currency, three
 * balances formatted in that currency, the update date and the IBAN. The refresh and save images
 * share one DepositDetailsClickListener. Refresh subscribes the deposit to "Balance". An empty
 * IBAN is requested by subscribing to "IBAN" on a new thread. bind handles events with either tag:
 * on success it redraws the matching labels from the deposit, and on an ExceptionEvent it shows a
 * toast with the resolved error message.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;

import com.telvavex.android.widget.ToastMessage;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.ErrorMessageResolver;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class DepositDetailsView extends BaseRelativeLayout
{
    final DepositInfo info;
    /**
     * Holds the refresh image, not a confirm control. The click listener disables it, and bind
     * enables it on every event.
     */
    ImageView confirmButton;    
    /**
     * Field initialisers run before the rest of the constructor body, so the listener already
     * exists when the constructor attaches it to both images.
     */
    private View.OnClickListener buttonClickListener = new DepositDetailsClickListener(this);
    
    public DepositDetailsView(DepositInfo info, Context context)
    {
        super(context, LayoutIds.depositDetails);
        
        this.info = info;
        
        // state is an inherited field. This page sets it to its own resource id.
        this.state = ResourceIds.depositDetails;    
        
        this.confirmButton = (ImageView) this.findViewById(ViewIds.refresh);
        this.confirmButton.setOnClickListener(this.buttonClickListener);
        this.findViewById(ViewIds.save).setOnClickListener(this.buttonClickListener);
        
        LableValue lableValue = (LableValue) this.findViewById(ViewIds.nameLabel);
        lableValue .setValue(info.deposit.getName());
        
        lableValue = (LableValue) this.findViewById(ViewIds.numberLabel);
        lableValue .setValue(info.deposit.getNumber());

        lableValue = (LableValue) this.findViewById(ViewIds.currencyLabel);
        lableValue .setValue(CurrencyFormatter.getCurrencyName(info.deposit.getCurrency()));

        String value = CurrencyFormatter.formatAmountInCurrency(info.deposit.getWithdrawable(), info.deposit.getCurrency());
        lableValue = (LableValue) this.findViewById(ViewIds.withdrawableLabel);
        lableValue .setValue(value);

        value = CurrencyFormatter.formatAmountInCurrency(info.deposit.getNetDeposited(), info.deposit.getCurrency());
        lableValue = (LableValue) this.findViewById(ViewIds.netDepositedLabel);
        lableValue .setValue(value);

        value = CurrencyFormatter.formatAmountInCurrency(info.deposit.getBlockedBalance(), info.deposit.getCurrency());
        lableValue = (LableValue) this.findViewById(ViewIds.blockedBalanceLabel);
        lableValue .setValue(value);
        
        lableValue = (LableValue) this.findViewById(ViewIds.updatedAtLabel);
        lableValue.setValue(ValueFormatter.formatDate(info.deposit.getUpdatedAt()));
        
        // An IBAN already on the deposit is shown at once. An empty one leaves the label as laid
        // out and is requested in the background.
        if (info.deposit.getIban().length() != 0)
        {
            lableValue = (LableValue) this.findViewById(ViewIds.ibanLabel);
            lableValue.setValue(info.deposit.getIban());
        }
        else
        {
            // IbanLoadTask only calls subscribe("IBAN") on the deposit. bind fills the IBAN label
            // when an event with that tag comes in.
            new Thread(new IbanLoadTask(this, info)).start();
        }
    }

    @Override
    public final void bind(Event event)
    {
        // The image is enabled before the tag is checked. Any event, including an IBAN event or a
        // failure, therefore ends the disabled state set by refresh.
        this.confirmButton.setEnabled(true);
        
        if (event.getTag().equals("Balance"))
        {
            // On success the labels are refilled from the deposit's fields, not from the event.
            // They show whatever the deposit holds when the event arrives.
            if (!(event instanceof ExceptionEvent))
            {       
                LableValue lableValue = (LableValue) this.findViewById(ViewIds.withdrawableLabel);
                String value = CurrencyFormatter.formatAmountInCurrency(info.deposit.getWithdrawable(), info.deposit.getCurrency());
                lableValue .setValue(value);

                lableValue = (LableValue) this.findViewById(ViewIds.netDepositedLabel);
                value = CurrencyFormatter.formatAmountInCurrency(info.deposit.getNetDeposited(), info.deposit.getCurrency());
                lableValue .setValue(value);

                value = CurrencyFormatter.formatAmountInCurrency(info.deposit.getBlockedBalance(), info.deposit.getCurrency());
                lableValue = (LableValue) this.findViewById(ViewIds.blockedBalanceLabel);
                lableValue .setValue(value);
                
                lableValue = (LableValue) this.findViewById(ViewIds.updatedAtLabel);
                lableValue.setValue(ValueFormatter.formatDate(info.deposit.getUpdatedAt()));
            }
            else
            {

                // A balance failure resolves its message under "depositbalance" and shows it as a
                // toast. The labels keep their earlier values.
                String message = ErrorMessageResolver.findMessage(event, "depositbalance");
                ToastMessage.showMessage(this.getContext(), message);
            }
        }
        
        // This is a separate if, not an else-if. Tags are compared exactly, and an event with
        // neither tag only re-enables the refresh image.
        if (event.getTag().equals("IBAN"))
        {
            if (!(event instanceof ExceptionEvent))
            {       
                LableValue lableValue = (LableValue) this.findViewById(ViewIds.ibanLabel);
                lableValue.setValue(info.deposit.getIban());
            }
            else
            {

                // An IBAN failure leaves the label unchanged and shows the message found under
                // "iban".
                String message = ErrorMessageResolver.findMessage(event, "iban");
                ToastMessage.showMessage(this.getContext(), message);
            }
        }
    }
}
