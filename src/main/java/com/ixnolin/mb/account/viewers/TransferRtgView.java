/*
 * Builds the RTG transfer form for a TransferDposRTG activity. It holds source, destination,
 * amount, first name, last name and phone fields plus a currency label. The source field suggests
 * AccountSelection.listServerItems and the destination field listIranClientItems. The constructor
 * prefills the source, keeps the currency label in step through RtgAccountFocusListener and wires
 * submit to RtgSubmitListener, which reads all these fields. getIban returns the raw destination
 * text.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;

import app.listing.AccountSelection;
import app.payment.Account2;
import app.payment.DepositRepository;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;
import com.ixnolin.mb.adapters.DropdownAdapter;

final class TransferRtgView extends BaseRelativeLayout {

    final TransferDposRTG rtg;
    /**
     * The listener only stores this view, so creating it in an initializer before the fields are
     * looked up is enough; it reads them on click.
     */
    private View.OnClickListener submitListener = new RtgSubmitListener(this);
    AutoCompleteTextView accountField;
    AutoCompleteTextView ibanField;
    DigitGroupingTextEdit amountField;
    TextEdit phoneField;
    TextEdit firstNameField;
    TextEdit lastNameField;

    public TransferRtgView(TransferDposRTG rtg, Context context) {
        super(context, LayoutIds.transferRtg);
        this.rtg = rtg;
        // state is not declared here, so it is inherited from BaseRelativeLayout.
        this.state = ResourceIds.transferRtg;
        // The lookups run after the super constructor receives the layout id, so they find views
        // from that constructor's setup.
        this.accountField = (AutoCompleteTextView)this.findViewById(ViewIds.sourceAccount);
        this.ibanField = (AutoCompleteTextView)this.findViewById(ViewIds.destinationAccount);
        this.amountField = (DigitGroupingTextEdit)this.findViewById(ViewIds.amount);
        this.firstNameField = (TextEdit)this.findViewById(ViewIds.firstName);
        this.lastNameField = (TextEdit)this.findViewById(ViewIds.lastName);
        this.phoneField = (TextEdit)this.findViewById(ViewIds.phone);
        this.accountField.setSuggestions(new DropdownAdapter(this.rtg, AccountSelection.listServerItems()));
        this.ibanField.setSuggestions(new DropdownAdapter(this.rtg, AccountSelection.listIranClientItems()));
        String defaultAccount;
        // Exactly one visible deposit is prefilled by its getName3 text; with none or several the
        // field starts empty. An account in rtg.item takes precedence.
        if(DepositRepository.getInstance().getVisibleDeposits().size() == 1) {
            defaultAccount = ((Account2)DepositRepository.getInstance().getVisibleDeposits().get(0)).getName3();
        } else {
            defaultAccount = "";
        }

        this.accountField.setTextValue(this.rtg.item != null?this.rtg.item.getName3():defaultAccount);
        this.accountField.setOnFocusChangeListener(new RtgAccountFocusListener(this, this.rtg));
        // Called once so the label matches the prefilled account before any focus change.
        this.updateBalanceLabel();
        this.findViewById(ViewIds.submit).setOnClickListener(this.submitListener);
    }

    final void updateBalanceLabel() {
        TextView label = (TextView)this.findViewById(ViewIds.currency);

        try {
            // An empty field gives an empty label. Otherwise the deposit's currency name is shown
            // for English and its description for other languages.
            label.setTextValue(this.accountField.getText2().length() > 0?(AppSettings.getLanguage() == Language.English?DepositRepository.getInstance().findDeposit(this.accountField.getText2()).getCurrency().getName():DepositRepository.getInstance().findDeposit(this.accountField.getText2()).getCurrency().getDescription()):"");
        } catch (Throwable e) {
            // Any failure, such as text matching no deposit, shows "?".
            label.setTextValue("?");
        }

    }

    /**
     * Returns the text without the "IR" prefix that RtgSubmitListener and RtgOrderSubmitted add.
     */
    public final String getIban() {
        return this.ibanField.getText2();
    }
}
