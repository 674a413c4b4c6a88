/*
 * Builds a read-only panel that shows one loan's details. The constructor inflates the
 * loanInfoDialog layout, wires the close button, and calls fillValues. fillValues reads the loan
 * held by the owning LoanInfo and writes each field into its labelled view. Every amount is
 * formatted in the currency found for "IRR". Counts that Defaults reports as default show blank,
 * and a default next-installment date shows a fixed message.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;

import app.registry.Defaults;
import app.payment.Currency;
import app.payment.CurrencyRepository;
import com.telvavex.ui.gadget.LableValue;
import com.ixnolin.mb.CurrencyFormatter;
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ValueFormatter;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.translation.ResourceTranslator;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class LoanInfoDialog extends BaseRelativeLayout {
    final LoanInfo loanInfo;
    public LoanInfoDialog(LoanInfo activity, Context context) {
        super(context, LayoutIds.loanInfoDialog);
        this.loanInfo = activity;
        int i = DrawableIds.loanDialogIcon;
        int i2 = ResourceIds.loanInfoDialog;
        // The panel's state field holds the loanInfoDialog resource id.
        this.state = i2;
        findViewById(ViewIds.loanInfoLayout);
        findViewById(ViewIds.closeButton).setOnClickListener(new LoanInfoDialogCloseListener(this));
        // Values are filled once here. A later change to the loan shows only if fillValues is
        // called again.
        fillValues();
    }

    public final void fillValues() {
        // The empty string str is shared. It is the blank for the description and the two counts
        // below, and it is reassigned only at the immature count, after its last use as a blank.
        // Any line using str that moves below that point would show the count instead.
        String str = "";
        ((LableValue) findViewById(ViewIds.loanTitleValue)).setValue(this.loanInfo.loan.getName().equals(str) ? "-" : this.loanInfo.loan.getName());
        ((LableValue) findViewById(ViewIds.loanNumberValue)).setValue(this.loanInfo.loan.getNumber());
        ((LableValue) findViewById(ViewIds.loanDescriptionValue)).setValue(str);
        ((LableValue) findViewById(ViewIds.loanStatusValue)).setValue(ResourceTranslator.translateUsingTertiary(getContext(), this.loanInfo.loan.getStatus()));
        // A single currency lookup serves all eight amount fields below.
        Currency currency = CurrencyRepository.getInstance().findByNameOrCode("IRR");
        // For example, a paid-off count of 3 is shown as "3", while a value that isDefaultInteger
        // accepts is shown as an empty string.
        String str2 = Defaults.isDefaultInteger(Integer.valueOf(this.loanInfo.loan.getPayedOffCount())) ? str : String.valueOf(this.loanInfo.loan.getPayedOffCount());
        ((LableValue) findViewById(ViewIds.payedOffCountValue)).setValue(str2);
        String str3 = Defaults.isDefaultInteger(Integer.valueOf(this.loanInfo.loan.getOverdueCount())) ? str : String.valueOf(this.loanInfo.loan.getOverdueCount());
        ((LableValue) findViewById(ViewIds.overdueCountValue)).setValue(str3);
        if (!Defaults.isDefaultInteger(Integer.valueOf(this.loanInfo.loan.getImmatureCount()))) {
            str = String.valueOf(this.loanInfo.loan.getImmatureCount());
        }
        ((LableValue) findViewById(ViewIds.immatureCountValue)).setValue(str);
        ((LableValue) findViewById(ViewIds.amountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getAmount(), currency));
        ((LableValue) findViewById(ViewIds.overdueAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getOverdueAmount(), currency));
        ((LableValue) findViewById(ViewIds.principalAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getPrincipalAmount(), currency));
        ((LableValue) findViewById(ViewIds.interestAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getInterestAmount(), currency));
        ((LableValue) findViewById(ViewIds.feeAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getFeeAmount(), currency));
        ((LableValue) findViewById(ViewIds.penaltyAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getPenaltyAmount(), currency));
        ((LableValue) findViewById(ViewIds.paidAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getPaidAmount(), currency));
        ((LableValue) findViewById(ViewIds.remainingAmountValue)).setValue(CurrencyFormatter.formatAmountInCurrency(this.loanInfo.loan.getRemainingAmount(), currency));
        // The payment count, or an empty string, is joined with the installment unit text through
        // appendUnit.
        String str4 = Defaults.isDefaultInteger(Integer.valueOf(this.loanInfo.loan.getPaymentCount())) ? "" : String.valueOf(this.loanInfo.loan.getPaymentCount());
        ((LableValue) findViewById(ViewIds.paymentCountValue)).setValue(CurrencyFormatter.appendUnit(str4, getResources().getString(ResourceIds3.installmentUnit)));
        // A default next-installment date is replaced by the noNextInstallment message rather than
        // being formatted.
        if (Defaults.isDefaultDate(this.loanInfo.loan.getNextInstallmentAt())) {
            ((LableValue) findViewById(ViewIds.nextInstallmentValue)).setValue(getResources().getString(ResourceIds3.noNextInstallment));
        } else {
            ((LableValue) findViewById(ViewIds.nextInstallmentValue)).setValue(ValueFormatter.formatDate(this.loanInfo.loan.getNextInstallmentAt()));
        }
        ((LableValue) findViewById(ViewIds.updatedAtValue)).setValue(ValueFormatter.formatDate(this.loanInfo.loan.getUpdatedAt()));
    }
}
