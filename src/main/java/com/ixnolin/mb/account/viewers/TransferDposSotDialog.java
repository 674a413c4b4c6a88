/*
 * Builds the standing-order transfer form: source and destination account fields with suggestion
 * lists, an amount, term type, term size and count, a start-date button, and a submit button
 * handled by SotValidateClickListener. It prefills the source account and keeps a currency label
 * in step with the typed number through updateAccountName.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;

import app.listing.AccountSelection;
import app.payment.Account;
import app.payment.DepositRepository;

import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.BaseRelativeLayout;

final class TransferDposSotDialog extends BaseRelativeLayout {

    public TransferDposSotDialog(TransferDposSOT container, Context ctx) {
        super(ctx, LayoutIds.standingOrderTransfer);
        sot = container;

        sourceEdit = (AutoCompleteTextView) findViewById(ViewIds.sourceDeposit);
        sourceEdit.setOnClickListener(new SotSourceClearListener(this, container));

        destEdit = (AutoCompleteTextView) findViewById(ViewIds.destinationDeposit);
        destEdit.setOnClickListener(new SotDestClearListener(this, container));

        amountEdit = (DigitGroupingTextEdit) findViewById(ViewIds.amount);

        termTypeGroup = (ChoiceGroup) findViewById(ViewIds.termType);
        termSizeEdit = (TextEdit) findViewById(ViewIds.termSize);
        countEdit = (TextEdit) findViewById(ViewIds.count);
        startDateButton = (Button) findViewById(ViewIds.startDate);
        startDateButton.setOnClickListener(new SotDatePickClickListener(this, container));

        // Source suggestions come from listServerItems and destination suggestions from
        // listNonIranItems, so the two fields offer different account lists.
        sourceEdit.setSuggestions(new DropdownAdapter(container, AccountSelection.listServerItems()));
        destEdit.setSuggestions(new DropdownAdapter(container, AccountSelection.listNonIranItems()));

        // A sole visible deposit becomes the default source; with zero or several visible deposits
        // the default stays empty.
        String defaultSrc = "";
        if (DepositRepository.getInstance().getVisibleDeposits().size() == 1)
            defaultSrc = ((Account) DepositRepository.getInstance().getVisibleDeposits().get(0)).getNumber();
        // An account passed in through container.item takes precedence over that default.
        sourceEdit.setTextValue(container.item != null ? container.item.getNumber() : defaultSrc);

        sourceEdit.setOnFocusChangeListener(new SotFocusChangeListener(this, container));
        // Called once here so that the label matches the prefilled number before any focus change.
        updateAccountName();

        findViewById(ViewIds.submit).setOnClickListener(validateListener);
    }

    /**
     * Shows the currency of the deposit typed in the source field: its name when the language is
     * English, otherwise its description, and empty text for an empty field. If no stored deposit
     * has that number, findDeposit returns null and the chained call throws, so the catch shows
     * "?".
     */
    final void updateAccountName() {
        TextView txt = (TextView) findViewById(ViewIds.currencyName);

        try {
            String val = "";
            if (sourceEdit.getText2().length() > 0) {
                Language lang = AppSettings.getLanguage();
                if (lang == Language.English)
                    val = DepositRepository.getInstance().findDeposit(sourceEdit.getText2()).getCurrency().getName();
                else
                    val = DepositRepository.getInstance().findDeposit(sourceEdit.getText2()).getCurrency().getDescription();
            }
            txt.setTextValue(val);
        } catch (Throwable tr) {
            txt.setTextValue("?");
        }

    }

    final TransferDposSOT sot;

    /**
     * Field initialisers run before the constructor body, so this listener is ready when the
     * constructor wires submit.
     */
    private View.OnClickListener validateListener = new SotValidateClickListener(this);

    final AutoCompleteTextView sourceEdit;
    final AutoCompleteTextView destEdit;
    final DigitGroupingTextEdit amountEdit;
    final TextEdit termSizeEdit;
    final TextEdit countEdit;
    final Button startDateButton;
    final ChoiceGroup termTypeGroup;
}
