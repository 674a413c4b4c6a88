/*
 * Form for an ACH transfer with payee deposit, IBAN, amount and name fields. The constructor fills
 * the suggestion lists, picks a default payee, sets the currency label and binds the submit button
 * to AchSubmitListener, which reads the fields kept here. refreshBalanceLabel runs once from the
 * constructor and again on each payee focus change.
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
import com.ixnolin.mb.DrawableIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class AchTransferView extends BaseRelativeLayout
{
  final TransferDposACH activity;
  AutoCompleteTextView ibanField;
  DigitGroupingTextEdit amountField;
  /**
   * Created at field initialization, so it exists before the constructor binds the submit button.
   */
  private View.OnClickListener clickListener = new AchSubmitListener(this);
  TextEdit nameField;
  AutoCompleteTextView payeeField;

  public AchTransferView(TransferDposACH paramTransferDposACH, Context paramContext)
  {
    super(paramContext, LayoutIds.bk);
    this.activity = paramTransferDposACH;
    int localDrawableId = DrawableIds.cy;
    this.payeeField = ((AutoCompleteTextView)findViewById(ViewIds.ff));
    // Payee suggestions come from the server items list, and IBAN suggestions from the Iran client
    // items list.
    this.payeeField.setSuggestions(new DropdownAdapter(paramTransferDposACH, AccountSelection.listServerItems()));
    this.ibanField = ((AutoCompleteTextView)findViewById(ViewIds.fi));
    this.ibanField.setSuggestions(new DropdownAdapter(paramTransferDposACH, AccountSelection.listIranClientItems()));
    this.amountField = ((DigitGroupingTextEdit)findViewById(ViewIds.es));
    this.nameField = ((TextEdit)findViewById(ViewIds.eH));
    // When exactly one deposit is visible, its name is the default payee. With none or several,
    // the default is empty.
    String str = DepositRepository.getInstance().getVisibleDeposits().size() == 1 ? ((Account2)DepositRepository.getInstance().getVisibleDeposits().get(0)).getName3() : "";
    AutoCompleteTextView localAutoCompleteTextView = this.payeeField;
    // The activity's item takes priority over that default when it is set. For example, two
    // visible deposits and no item leave the payee empty.
    localAutoCompleteTextView.setTextValue(paramTransferDposACH.item != null ? paramTransferDposACH.item.getName() : str);
    this.payeeField.setOnFocusChangeListener(new AchFocusChangeListener(this, paramTransferDposACH));
    // Run after the payee text is set, so the label matches the preselected deposit.
    refreshBalanceLabel();
    findViewById(ViewIds.bA).setOnClickListener(this.clickListener);
  }

  public final String getIban()
  {
    // Returns the typed text without the "IR" prefix that the submit listener adds.
    return this.ibanField.getText2();
  }

  /**
   * Shows the currency of the deposit named in the payee field, or empty text if that field is
   * empty.
   */
  final void refreshBalanceLabel()
  {
    TextView localTextView = (TextView)findViewById(ViewIds.cN);
    try
    {
      String str;
      if (this.payeeField.getText2().length() > 0)
      {
        // English shows the currency name. Any other language shows its description.
        if (AppSettings.getLanguage() == Language.English)
          str = DepositRepository.getInstance().findDeposit(this.payeeField.getText2()).getCurrency().getName();
        else
          str = DepositRepository.getInstance().findDeposit(this.payeeField.getText2()).getCurrency().getDescription();
      }
      else
      {
        str = "";
      }
      localTextView.setTextValue(str);
    }
    catch (Throwable localThrowable)
    {
      // Any failure sets "?", for example when no deposit matches the typed number and the
      // currency lookup then fails.
      localTextView.setTextValue("?");
    }
  }
}
