/*
 * Adds a card from a number and a name the user types in. On Add, once validate() passes, the card
 * type is chosen by comparing the first five characters with a configured issuer prefix. The
 * shared CardRepository is then checked for that number, and the code revives a removed card,
 * rejects an existing one, or submits the new card. UiAppConfig's isNewCardAddedIsCorrect flag
 * chooses between a repository check() that reports back through update() behind a modal dialog
 * and a direct add() that finishes at once. The activity observes CardRepository from onCreate
 * until onDestroy.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.telvavex.android.widget.Button;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.Toast;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.FormActivity;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.CardType;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.UiAppConfig;

/**
 * Card add Activity
 * 
 */

public final class CardAdd extends FormActivity implements Observer {
    /**
     * The card number field, read only when Add is clicked.
     */
    private TextEdit _txtNumber;
    private TextEdit _txtName;
    /**
     * Shown only while a check() is pending, and hidden in update().
     */
    private ProgressDialog _progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_card_add);
        _helpContentId = R.raw.pag_novacard;
        setupActionBar();

        _txtNumber = (TextEdit) findViewById(R.id.txtNumber);
        _txtName = (TextEdit) findViewById(R.id.txtName);

        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCancelable(false);

        // Registered before the Add button is wired, so update() can receive the result of any
        // check() started by a click.
        CardRepository.getCurrent().addObserver(this);

        // Handle the add button click event.
        final Button btnAdd = (Button) findViewById(R.id.btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The body runs once; each break leaves it early and skips the steps that follow.
                do {
                    if (!validate())
                        break;

                    String number = _txtNumber.getValue();
                    String name = _txtName.getValue();


                    // Every card added from this screen gets the same ownership value.
                    Ownership ownership = Ownership.AddedByUserNotOwned;

                    // Set new card type domestic or shetabic.
                    String cardNumberPrefix = getResources().getString(R.string.usrConfig_issuer_card_prefix);
                    CardType cardType;
                    // substring needs a number at least five characters long. For example, with
                    // prefix "12345", the number "1234500000000000" becomes Domestic and
                    // "6037990000000000" becomes Shetabic.
                    if (number.substring(0, 5).equals(cardNumberPrefix))
                        cardType = CardType.Domestic;
                    else
                        cardType = CardType.Shetabic;

                    Card item = Card.New(number, name, cardType, ownership);
                    // A non-null result means the repository already holds a card with this
                    // number.
                    Card itemOnServer = CardRepository.getCurrent().get(number);

                    // The card already exists in the repository.
                    if (itemOnServer != null) {
                        if (itemOnServer.isRemoved()) {
                            // When the flag is false, the removed card is revived in place: its
                            // removed flag is cleared, its name is replaced with the typed one,
                            // and it is saved.
                            if (!UiAppConfig.getCurrent().isNewCardAddedIsCorrect()) {
                                // If the card was removed before, clear the
                                // removed flag and reset the name.
                                itemOnServer.setRemoved(false);
                                itemOnServer.setName(item.getName());
                                itemOnServer.saveChanges();
                            } else {
                                // When the flag is true, the existing card gets the new name but
                                // is not saved here. The freshly built item goes to check(), and
                                // the activity finishes without waiting for update().
                                itemOnServer.setName(item.getName());
                                CardRepository.getCurrent().check(item);
                                finish();
                            }
                            break;
                        } else {
                            // A card that exists and is not removed is left untouched, and only a
                            // toast is shown.
                            Toast.popup(getApplicationContext(), getResources().getString(R.string.tosan_mb_card_add_error_already_exist));
                            break;
                        }
                    }

                    if (UiAppConfig.getCurrent().isNewCardAddedIsCorrect()) {
                        // The result arrives later in update(), which hides the dialog and
                        // finishes on success.
                        CardRepository.getCurrent().check(item);
                        _progressDialog.show();
                    } else {
                        Card ni = CardRepository.getCurrent().add(item, true, false);
                        // A null result from add is treated as a failure and shown to the user.
                        if (ni == null)
                            Toast.popup(getApplicationContext(), "repository update failed");
                        else
                            finish();
                    }
                } while (false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CardRepository.getCurrent().deleteObserver(this);
    }

    /**
     * Update the request status.
     */
    @Override
    public void update(Observable observable, Object eventArgs) {
        // Hidden first, for success and failure alike.
        _progressDialog.hide();

        if (eventArgs instanceof ChangeNotifyAvecFailure) {
            // On failure the screen stays open, so the user can correct the input and try again.
            String errorMessage = ErrorMessageBuilder.build((ChangeNotifyAvecFailure) eventArgs, "common");
            Toast.popup(this, errorMessage);
        } else {
            @SuppressWarnings("unchecked")
            ChangeNotifyAvecSuccess<Card> results = (ChangeNotifyAvecSuccess) eventArgs;
            // A success that reports no changed items keeps the screen open; only a non-empty
            // change list finishes it.
            if (results.getChangedItems().size() != 0) {
                finish();
            }
        }

    }

    // override to implements actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int itemId = item.getItemId();
        if (itemId == android.R.id.home)
            finish();
        else {
            // The help item shows help and is still passed to super, whose answer becomes the
            // result.
            if (itemId == R.id.action_help)
                showHelp();
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_help, menu);
        return true;
    }
}
