/*
 * Builds the loan payment panel for the loan held by LoanInfo. It sets the title, installs the
 * source account field with server-side account suggestions, disables the account picker, wires
 * the pay button, and shows the currency description.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;

import app.listing.AccountSelection;
import app.payment.CurrencyRepository;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextView;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class LoanInfoEditDialog extends BaseRelativeLayout {
    final LoanInfo loanInfo;
    public LoanInfoEditDialog(LoanInfo info, Context context) {
        super(context, LayoutIds.loanPaymentDialog);
        this.loanInfo = info;
        int i = DrawableIds.loanDialogIcon;
        int i2 = ResourceIds.loanPaymentDialog;
        this.state = i2;
        TextView text = (TextView) findViewById(ViewIds.titleText);
        // For example, a loan number of 123 gives the title text followed by " 123".
        text.setTextValue(getResources().getString(ResourceIds3.loanPaymentTitle) + " " + this.loanInfo.loan.getNumber());
        // The field is stored on LoanInfo because LoanInfoEditClickListener reads and validates it
        // there. It must be set before the pay button can be clicked.
        this.loanInfo.searchField = (AutoCompleteTextView) findViewById(ViewIds.sourceAccountField);
        this.loanInfo.searchField.setSuggestions(new DropdownAdapter(this.loanInfo, AccountSelection.listServerItems()));
        this.loanInfo.searchField.setLabelResource(ResourceIds3.sourceAccountLabel);
        findViewById(ViewIds.accountPickerButton).setEnabled(false);
        findViewById(ViewIds.payButton).setOnClickListener(new LoanInfoEditClickListener(this));
        TextView text2 = (TextView) findViewById(ViewIds.currencyText);
        // If the IRR lookup or its description fails in any way, "?" is shown instead.
        try {
            text2.setTextValue(CurrencyRepository.getInstance().findByNameOrCode("IRR").getDescription());
        } catch (Throwable ignored) {
            text2.setTextValue("?");
        }
    }
}
