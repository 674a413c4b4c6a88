/*
 * Builds the NFT transfer form for a TransferDposNFT activity: source, destination and amount
 * fields plus a currency label. The source field suggests AccountSelection.listServerItems and the
 * destination field listNonIranItems. The constructor prefills the source, keeps the currency
 * label in step through NftAccountFocusListener and wires submit to NftSubmitListener, which reads
 * these fields.
 */
package com.ixnolin.mb.account.viewers;

import android.content.Context;
import android.view.View;

import app.listing.AccountSelection;
import app.payment.Account2;
import app.payment.DepositRepository;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.ui.BaseRelativeLayout;
import com.ixnolin.mb.adapters.DropdownAdapter;

final class NftTransferView extends BaseRelativeLayout {

    final TransferDposNFT nft;
    private View.OnClickListener submitListener = new NftSubmitListener(this);
    /**
     * These initializers run right after the super constructor is given the layout id and before
     * the constructor body, so the lookups see the views that constructor set up.
     */
    AutoCompleteTextView accountField = (AutoCompleteTextView)this.findViewById(ViewIds.sourceAccount);
    AutoCompleteTextView ibanField = (AutoCompleteTextView)this.findViewById(ViewIds.destinationAccount);
    DigitGroupingTextEdit amountField = (DigitGroupingTextEdit)this.findViewById(ViewIds.amount);

    public NftTransferView(TransferDposNFT nft, Context context) {
        super(context, LayoutIds.transferNft);
        this.nft = nft;
        this.accountField.setSuggestions(new DropdownAdapter(this.nft, AccountSelection.listServerItems()));
        this.ibanField.setSuggestions(new DropdownAdapter(this.nft, AccountSelection.listNonIranItems()));
        String defaultAccount;
        // Exactly one visible deposit is prefilled by its getName3 text; with none or several the
        // field starts empty. An account in nft.item takes precedence over both.
        if(DepositRepository.getInstance().getVisibleDeposits().size() == 1) {
            defaultAccount = ((Account2)DepositRepository.getInstance().getVisibleDeposits().get(0)).getName3();
        } else {
            defaultAccount = "";
        }

        this.accountField.setTextValue(this.nft.item != null?this.nft.item.getName3():defaultAccount);
        this.accountField.setOnFocusChangeListener(new NftAccountFocusListener(this, this.nft));
        // Called once here so the label matches the prefilled account before any focus change.
        this.updateBalanceLabel();
        this.findViewById(ViewIds.submit).setOnClickListener(this.submitListener);
    }

    final void updateBalanceLabel() {
        TextView label = (TextView)this.findViewById(ViewIds.currency);

        try {
            // An empty field gives an empty label. Otherwise the matching deposit's currency name
            // is shown for English and its description for other languages.
            label.setTextValue(this.accountField.getText2().length() > 0?(AppSettings.getLanguage() == Language.English?DepositRepository.getInstance().findDeposit(this.accountField.getText2()).getCurrency().getName():DepositRepository.getInstance().findDeposit(this.accountField.getText2()).getCurrency().getDescription()):"");
        } catch (Throwable e) {
            // Any failure, such as text that matches no deposit and so yields null, shows "?".
            label.setTextValue("?");
        }

    }
}
