/*
 * Runs a transfer form with a card as the source and a destination chosen through typeGroup as a
 * card, a deposit or an IBAN-style number. configureFields switches the destination field's
 * suggestions, label and validators for the chosen type, and refreshCardTitle labels the source
 * card's currency. On submit, validateAndConfirm validates in two passes, then opens
 * CredentialDialog with a TransferSubmitListener that holds the destination and source card. A
 * RESULT_OK activity result carrying a JSON transaction is sent as a TransferRequest, and a static
 * ActivityResultState allows such a result to be replayed in onResume.
 */
package com.ixnolin.mb.account.viewers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.specific.DigitGroupingTextEdit;
import com.telvavex.ui.gadget.ChoiceGroup;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.FormActivity;

import app.listing.AccountListing;
import app.listing.AccountSelection;
import app.payment.Account3;
import app.payment.AccountItem;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.payment.PaymentListener;
import app.payment.TransferRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferOnCard extends FormActivity {

    DigitGroupingTextEdit amountField;
    /**
     * Card chosen by the launching screen through the id extra; null when none was passed, and the
     * source field then falls back to a default.
     */
    private Account3 selectedCard;

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(LayoutIds.transferOnCard);
        setupFooter();

        errorCode = ResourceIds.transferOnCard;

        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("KeyNameCornId")) {
                int index = extras.getInt("KeyNameCornId");
                selectedCard = (Account3) CardRepository.getInstance()
                        .findById(index);
            }
        }

        // numberField is the source and ibanField the destination, and both are assigned before
        // configureFields, which reads ibanField.
        numberField = (AutoCompleteTextView) findViewById(ViewIds.sourceField);
        ibanField = (AutoCompleteTextView) findViewById(ViewIds.destinationField);
        numberField.setOnClickListener(new TransferOnCardClickListener(this));
        ibanField.setOnClickListener(new CardFieldClickListener(this));
        amountField = (DigitGroupingTextEdit) findViewById(ViewIds.amountField);
        typeGroup = (ChoiceGroup) findViewById(ViewIds.destinationTypeGroup);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("...");
        progressDialog.setCancelable(false);
        // Source suggestions come from the non-client listing, while destination suggestions are
        // set by configureFields for the current type.
        numberField.setSuggestions(new DropdownAdapter(this, AccountListing.listNonClientItems()));
        typeGroup.setSelectListener(new CardGroupChangeListener(this));
        // The form starts in card-destination mode, the "Card" value that validateAndConfirm
        // compares against.
        configureFields("Card");
        String value = "";
        // With exactly one non-client entry its number becomes the default source; with zero or
        // several entries the default is the empty string.
        if (AccountListing.listNonClientItems().size() == 1) {
            value = ((AccountItem) AccountListing.listNonClientItems().get(0)).getItem().getNumber();
        }
        // A passed-in card takes precedence over that default, and refreshCardTitle runs
        // afterwards so the currency label matches the prefilled source.
        numberField.setTextValue(selectedCard != null ? selectedCard.getName3() : value);
        numberField.setOnFocusChangeListener(new CardFocusChangeListener(this));
        refreshCardTitle();
        //noinspection ConstantConditions
        findViewById(ViewIds.submitButton).setOnClickListener(submitListener);
    }

    /**
     * Static and lazily created, so every instance of this form shares one replayable result.
     */
    private static ActivityResultState state;

    public static ActivityResultState getState() {
        if (state == null) {
            state = new ActivityResultState();
        }
        return state;
    }

    ProgressDialog progressDialog;
    AutoCompleteTextView numberField;
    AutoCompleteTextView ibanField;
    ChoiceGroup typeGroup;

    private View.OnClickListener submitListener = new CardValidateClickListener(this);

    @Override
    public final void onResume() {
        super.onResume();
        // The stored result is replayed before the flag is cleared, so it is processed once.
        if (getState().getActive()) {
            onActivityResult(getState().getRequestCode(), getState().getResultCode(), getState().getIntent());
            getState().setActive(false);
        }
    }

    PaymentListener resultCallback = new TransferCallback(this);

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a transaction extra that does not parse as JSON is dropped
        // through the ignored exception.
        switch (resultCode) {
            case Activity.RESULT_OK: {
                try {
                    JSONObject request = new JSONObject(data.getExtras().getString("KeyNameTransaction"));
                    new TransferRequest(request, resultCallback).execute();

                } catch (JSONException ignored) {
                    ;
                }

                break;
            }
        }
    }

    /**
     * Validates the form and, if it passes, asks for credentials for the source card. Both pattern
     * validators are first disabled so the first validate() checks only the other rules; if that
     * fails, both are re-enabled and the method stops. If it passes, each pattern check is enabled
     * only for numbers not found among the user's own cards or deposits, and validate() runs
     * again. For example, a source equal to one of the user's card numbers is accepted even if it
     * does not match the source pattern.
     */
    static void validateAndConfirm(TransferOnCard card) {
        boolean validated = true;
        RegExValidator sourceValidator = (RegExValidator) card.findViewById(ViewIds.sourcePatternValidator);
        RegExValidator destinationValidator = (RegExValidator) card.findViewById(ViewIds.destinationPatternValidator);
        sourceValidator.setEnabled(false);
        destinationValidator.setEnabled(false);
        if (card.validate()) {
            String source = card.numberField.getText2();
            String destination = card.ibanField.getText2();
            // the user's own cards and deposits skip the pattern check
            sourceValidator.setEnabled(CardRepository.getInstance().findCard(source) == null);
            // The destination lookup follows the selected type: "Card" checks CardRepository,
            // "Dpos" checks DepositRepository, and any other type is looked up as a deposit after
            // the fixed "IR" prefix is added.
            if (card.typeGroup.getSelectedItem().getValue().equals("Card")) {
                destinationValidator.setEnabled(CardRepository.getInstance().findCard(destination) == null);
            } else if (card.typeGroup.getSelectedItem().getValue().equals("Dpos")) {
                destinationValidator.setEnabled(DepositRepository.getInstance().findDeposit(destination) == null);
            } else {
                String iban = "IR" + card.ibanField.getText2();
                destinationValidator.setEnabled(DepositRepository.getInstance().findDeposit(iban) == null);
            }
        } else {
            sourceValidator.setEnabled(true);
            destinationValidator.setEnabled(true);
            validated = false;
        }
        // validated is false only when the first pass failed, so this second validate() runs with
        // the pattern checks as just set.
        if (validated && card.validate()) {
            String source = card.numberField.getText2();
            // For the "Iban" type the same "IR" prefix is prepended, matching the prefix view that
            // configureFields makes visible only in that mode.
            String destination = card.typeGroup.getSelectedItem().getValue().equals("Iban")
                    ? "IR" + card.ibanField.getText2() : card.ibanField.getText2();
            Account3 sourceCard = CardRepository.getInstance().findCard(source);
            // A source that passed validation but is not among the user's cards gets an error
            // dialog instead of a credential prompt; this happens when the source pattern accepted
            // a number that findCard does not know.
            if (sourceCard == null) {
                MessageDialog.showTyped(card, card.getResources().getString(ResourceIds3.sourceCardNotFound),
                        ButtonSet.Default, MessageType.Error);
            } else {
                // The confirm listener receives the form, the resolved destination string and the
                // source card.
                CredentialDialog.show(card, CardRepository.getInstance().findCard(source))
                        .setOnConfirmListener(new TransferSubmitListener(card, destination, sourceCard));
            }
        }
    }

    /**
     * Labels the source card's currency, using the currency name when the app language is English
     * and its description otherwise.
     */
    final void refreshCardTitle() {
        TextView container = (TextView) findViewById(ViewIds.currencyLabel);
        // Any failure, such as findCard returning null for a typed number that matches no card,
        // leaves "?" in the label.
        try {
            container.setTextValue(AppSettings.getLanguage() == Language.English ? CardRepository.getInstance()
                    .findCard(numberField.getText2()).getCurrency().getName()
                    : CardRepository.getInstance()
                    .findCard(numberField.getText2()).getCurrency().getDescription());
        } catch (Throwable currency) {
            //noinspection ConstantConditions
            container.setTextValue("?");
        }
    }

    /**
     * Reconfigures the destination field for a type value. "Card" and "Dpos" each get their own
     * suggestions, label, required message, invalid message and pattern, and any other value gets
     * the IBAN set. The ibanPrefix view is visible only in that last mode: configureFields("Iban")
     * shows it, while "Card" or "Dpos" make it INVISIBLE, which keeps its layout space.
     */
    void configureFields(String type) {
        EmptyValueValidator emptyValidator = (EmptyValueValidator) findViewById(ViewIds.destinationEmptyValidator);
        RegExValidator patternValidator = (RegExValidator) findViewById(ViewIds.destinationPatternValidator);
        if (type.equals("Card")) {
            ibanField.setSuggestions(new DropdownAdapter(this, AccountListing.listAllItems()));
            //noinspection ConstantConditions
            ibanField.setLabel(ResourceIds3.cardDestinationLabel);
            emptyValidator.setMessageResource(ResourceIds3.cardDestinationRequired);
            patternValidator.setMessageResource(ResourceIds3.cardDestinationInvalid);
            patternValidator.setPatternResource(ResourceIds3.cardDestinationPattern);
            findViewById(ViewIds.ibanPrefix).setVisibility(View.INVISIBLE);
        } else if (type.equals("Dpos")) {
            ibanField.setSuggestions(new DropdownAdapter(this, AccountSelection.listNonIranItems()));
            //noinspection ConstantConditions
            ibanField.setLabel(ResourceIds3.depositDestinationLabel);
            emptyValidator.setMessageResource(ResourceIds3.depositDestinationRequired);
            patternValidator.setMessageResource(ResourceIds3.depositDestinationInvalid);
            patternValidator.setPatternResource(ResourceIds3.depositDestinationPattern);
            findViewById(ViewIds.ibanPrefix).setVisibility(View.INVISIBLE);
        } else {
            ibanField.setSuggestions(new DropdownAdapter(this, AccountSelection.listIranClientItems()));
            //noinspection ConstantConditions
            ibanField.setLabel(ResourceIds3.ibanDestinationLabel);
            emptyValidator.setMessageResource(ResourceIds3.ibanDestinationRequired);
            patternValidator.setMessageResource(ResourceIds3.ibanDestinationInvalid);
            patternValidator.setPatternResource(ResourceIds3.ibanDestinationPattern);
            findViewById(ViewIds.ibanPrefix).setVisibility(View.VISIBLE);
        }
    }


}
