/*
 * Lets the user walk a tree of payment services, pick a payment profile, fill in its fields and
 * pay with a card. Services and profiles appear as arrow buttons tagged with their objects.
 * showItem opens a tapped one and pushes it onto history, and the back key pops history to rebuild
 * the previous level. A profile shows one row per element, or a single prefilled field for a fixed
 * value, and only then the card footer. confirmCard checks the card, and submitPayment sends a
 * PaymentRequest reporting to changeListener.
 */
package com.ixnolin.mb.account.viewers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.Language;
import com.telvavex.android.widget.AutoCompleteTextView;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.ui.gadget.ArrowButton;
import com.telvavex.ui.gadget.ButtonSet;
import com.telvavex.ui.gadget.MessageDialog;
import com.telvavex.ui.gadget.MessageType;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.telvavex.ui.validation.ValueLengthValidator;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.App;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ResourceIds;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ViewIds;
import com.ixnolin.mb.account.dialogs.CredentialDialog;
import com.ixnolin.mb.adapters.DropdownAdapter;
import com.ixnolin.mb.ui.FormActivity;

import android.text.TextUtils;
import app.listing.AccountListing;
import app.payment.Account3;
import app.payment.CardRepository;
import app.payment.PaymentCallback;
import app.payment.PaymentElement;
import app.payment.PaymentProfile;
import app.payment.PaymentRequest;
import app.payment.PaymentService;
import app.payment.PaymentServiceCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

public final class PaymentCommandView extends FormActivity implements Observer {
	LinearLayout itemsContainer;
	LinearLayout footer;
	AutoCompleteTextView searchField;
	/**
	 * The path of opened services and profiles, newest on top; while a profile form is shown, that
	 * profile is on top.
	 */
	Stack history;
	ProgressDialog loadingDialog;
	ProgressDialog waitDialog;
	/**
	 * Looked up under the refresh_button id; it is visible only while the root list is shown.
	 */
	ImageView backButton;

	/**
	 * Copies each input row's text into the PaymentElement kept as that field's tag, then submits
	 * a request for the profile with the chosen card.
	 */
	void submitPayment(PaymentProfile profile, Account3 card) {
		// A profile with a fixed value skips this, because its container then holds a bare TextEdit
		// and not rows.
		if (TextUtils.isEmpty(profile.getFixedValue())) {
			ArrayList editors = new ArrayList();
			// Each row must be a LinearLayout whose first child is the TextEdit that showItem
			// tagged, so the row layout has to keep that field at index 0.
			for (int i = 0; i < itemsContainer.getChildCount(); i++)
				editors.add(((LinearLayout) itemsContainer.getChildAt(i))
						.getChildAt(0));
			Iterator iterator = editors.iterator();
			while (iterator.hasNext()) {
				TextEdit edit = (TextEdit) iterator.next();
				PaymentElement element = (PaymentElement) edit.getTag();
				element.setToken(edit.getValue());
			}
		}
		PaymentRequest request = new PaymentRequest(profile, changeListener);
		request.setCard(card);
		request.submit();
	}

	/**
	 * Rebuilds the container with one button per child service, labelled in the app language. A
	 * null service means the root level, which gets the generic payment title and a visible back
	 * button. A real service puts its own name in the title and hides that button.
	 */
	private void showItems(PaymentService service, ArrayList children) {
		if (service != null) {
			String language = AppSettings.getLanguage() == Language.English ? service.getEnglishName() : service.getPersianName();
			this.getStripbar().setTitle(language);
			this.backButton.setVisibility(View.INVISIBLE);
		} else {
			this.getStripbar().setTitle(getResources().getString(ResourceIds3.payment_title));
			this.backButton.setVisibility(View.VISIBLE);
		}
		this.itemsContainer.removeAllViews();
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			PaymentService child = (PaymentService) iterator.next();
			if (AppSettings.getLanguage() == Language.English)
				addButton(child.getEnglishName(), child);
			else
				addButton(child.getPersianName(), child);
		}
		// The card footer is hidden because no profile is open at this level.
		this.footer.setVisibility(View.GONE);
	}

	// Opens a tapped item: a service shows its children or profiles, a profile shows its input form.
	static void showItem(PaymentCommandView view, Object item) {
		if (item != null) {
			if (item instanceof PaymentService) {
				PaymentService service = (PaymentService) item;
				// A service with children shows them; otherwise its profiles are listed. A service
				// with neither leaves the screen unchanged but is still pushed onto history.
				if (service.getChildren().size() != 0) {
					view.showItems(service, service.getChildren());
				} else if (service.getProfiles().size() != 0) {
					view.showCategory(service, service.getProfiles());
				}
				view.history.push(item);
			}
			if (item instanceof PaymentProfile) {
				PaymentProfile profile = (PaymentProfile) item;
				view.history.push(profile);
				App.getInstance().onUserActivity();
				view.backButton.setVisibility(View.INVISIBLE);
				view.getStripbar().setTitle(AppSettings.getLanguage() == Language.English ? profile.getEnglishName()
						: profile.getPersianName());
				if (TextUtils.isEmpty(profile.getFixedValue())) {
					view.itemsContainer.removeAllViews();
					for (PaymentElement element : (ArrayList<PaymentElement>) profile.getElements()) {
						LinearLayout container = view.itemsContainer;
						View row = View.inflate(view, LayoutIds.payment_element_item, null);
						TextEdit edit = (TextEdit) row.findViewById(ViewIds.element_edit);
						edit.setHint(AppSettings.getLanguage() == Language.English ? element.getEnglishName()
								: element.getPersianName());
						edit.setTag(element);
						// A length of 0 means no limit: the field gets no cap and the validator
						// gets -1. For example, max 12 and min 0 give a cap of 12, a validator
						// maximum of 12 and a minimum of -1.
						if (element.getMaxLength().shortValue() != 0) {
							edit.setMaxLength(element.getMaxLength().shortValue());
						}
						edit.setOnFocusChangeListener(new PaymentEditFocusListener(view));
						EmptyValueValidator emptyValidator = (EmptyValueValidator) row.findViewById(ViewIds.empty_validator);
						ValueLengthValidator lengthValidator = (ValueLengthValidator) row.findViewById(ViewIds.length_validator);
						RegExValidator regexValidator = (RegExValidator) row.findViewById(ViewIds.regex_validator);
						emptyValidator.setEnabled(true);
						emptyValidator.setTarget(edit);
						lengthValidator.setMaxLength(element.getMaxLength().shortValue() == 0 ? -1
								: (int) element.getMaxLength().shortValue());
						lengthValidator.setMinLength(element.getMinLength().shortValue() == 0 ? -1
								: (int) element.getMinLength().shortValue());
						lengthValidator.setEnabled(true);
						lengthValidator.setTarget(edit);
						// Pattern checks are off for element fields, so only emptiness and length
						// are validated.
						regexValidator.setEnabled(false);
						regexValidator.setTarget(edit);
						container.addView(row);
					}
				} else {
					view.itemsContainer.removeAllViews();
					// The fixed value is prefilled, and the single field is tagged with the
					// profile rather than an element.
					TextEdit edit = (TextEdit) View.inflate(view, LayoutIds.payment_value_item, null);
					edit.setHint(AppSettings.getLanguage() == Language.English ? profile.getEnglishName()
							: profile.getPersianName());
					edit.setTag(profile);
					edit.setTextValue(String.valueOf(profile.getFixedValue()));
					view.itemsContainer.addView(edit);
				}
				// The footer with the card field and submit button appears only here, after the
				// profile has been pushed onto history.
				view.footer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The object is stored as the button's tag for PaymentTagClickListener.
	 */
	private void addButton(String string, Object object) {
		ArrowButton button = (ArrowButton) View.inflate(this, LayoutIds.arrow_button_item, null);
		button.setText(string);
		button.setTag(object);
		button.setOnClickListener(new PaymentTagClickListener(this));
		this.itemsContainer.addView(button);
	}

	/**
	 * Lists a service's profiles as buttons under the service's name, with the back button and the
	 * footer hidden until a profile is chosen.
	 */
	final void showCategory(PaymentService service, ArrayList categories) {
		App.getInstance().onUserActivity();
		this.backButton.setVisibility(View.INVISIBLE);
		String string = AppSettings.getLanguage() == Language.English ? service.getEnglishName()
				: service.getPersianName();
		this.getStripbar().setTitle(string);
		this.itemsContainer.removeAllViews();
		Iterator iterator = categories.iterator();
		while (iterator.hasNext()) {
			PaymentProfile profile = (PaymentProfile) iterator.next();
			if (AppSettings.getLanguage() == Language.English)
				addButton(profile.getEnglishName(), profile);
			else
				addButton(profile.getPersianName(), profile);
		}
		this.footer.setVisibility(View.GONE);
	}

	// Checks the entered card and pays the current profile with it, asking for authorization first if needed.
	static void confirmCard(PaymentCommandView view) {
		boolean valid = true;
		// The card validator is used as a flag. It is enabled only when the rest of the form is
		// valid and no stored card matches the typed number, so the second validate call then
		// fails and shows the validator's error.
		RegExValidator validator = (RegExValidator) view.findViewById(ViewIds.card_validator);
		validator.setEnabled(false);
		if (view.validate()) {
			validator.setEnabled(CardRepository.getInstance().findCard(view.searchField.getText2()) == null);
		} else {
			// An invalid form also enables the validator, and valid stays false so no payment is
			// attempted.
			validator.setEnabled(true);
			valid = false;
		}
		if (valid && view.validate()) {
			String number = view.searchField.getText2();
			Account3 card = CardRepository.getInstance().findCard(number);
			if (card == null) {
				MessageDialog.showTyped(view, view.getResources().getString(ResourceIds3.card_not_found),
						ButtonSet.Default, MessageType.Error);
			} else if (!card.isLoaded()) {
				// A card whose data is not loaded first asks for credentials, and
				// PaymentCommitListener receives the card for the next step.
				CredentialDialog.show(view, card).setOnConfirmListener(new PaymentCommitListener(view, card));
			} else {
				// The cast relies on the profile being on top of history, which showItem ensures
				// before the footer becomes visible.
				view.submitPayment((PaymentProfile) view.history.peek(), card);
			}
		}
	}

	/**
	 * Shared by all instances and created on first use by getInstance; onResume replays any result
	 * stored in it.
	 */
	private static ActivityResultState instance;

	public static ActivityResultState getInstance() {
		if (instance == null) {
			instance = new ActivityResultState();
		}
		return instance;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled: the "KeyNameData" extra is parsed as JSON and confirmed as a
		// PaymentRequest reporting to changeListener. Any other result code, or a payload that
		// does not parse, confirms nothing.
		switch (resultCode) {
		case RESULT_OK:
			JSONObject stat;
			try {
				stat = new JSONObject(data.getExtras().getString("KeyNameData"));
				PaymentRequest request = new PaymentRequest(stat,
						changeListener);
				request.confirm();
			} catch (JSONException e) {
			}
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.payment_command_view);
		setupFooter();

		this.errorCode = ResourceIds.payment_command;

		this.backButton = (ImageView) this.findViewById(ViewIds.refresh_button);
		this.itemsContainer = (LinearLayout) this.findViewById(ViewIds.items_container);
		this.footer = (LinearLayout) this.findViewById(ViewIds.footer_layout);

		searchField = (AutoCompleteTextView) this.findViewById(ViewIds.card_search);
		searchField.setSuggestions(new DropdownAdapter(this, AccountListing
				.listNonClientItems()));
		searchField.setOnFocusChangeListener(new PaymentFocusListener(this));

		this.findViewById(ViewIds.submit_button).setOnClickListener(
				new PaymentClickListener(this));
		this.backButton
				.setOnClickListener(new PaymentRefreshListener(this));

		this.showItems(null,
				PaymentServiceCache.getInstance().getRootServices());

		// An empty history marks the root level, where onKeyDown leaves back presses to the
		// superclass.
		this.history = new Stack();

		this.loadingDialog = new ProgressDialog(this);
		this.loadingDialog.setIndeterminate(true);
		this.loadingDialog.setMessage("...");
		this.loadingDialog.setCancelable(false);
		this.loadingDialog
				.setOnCancelListener(new PaymentCancelListener(
						this));

		this.waitDialog = new ProgressDialog(this);
		this.waitDialog.setIndeterminate(true);
		this.waitDialog.setMessage("...");
		this.waitDialog.setCancelable(false);
		this.waitDialog
				.setOnCancelListener(new PaymentDismissListener(this));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
        App.getInstance().onUserActivity();
		// Back pops one level. A popped service returns to its parent's children, or to the root
		// with history cleared when it has no parent. A popped profile returns to its service's
		// profile list. The parent or service is pushed again so that the next press keeps moving
		// upward.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.history.empty()) {
				// At the root the press goes to the superclass and true is returned; every other
				// path, including a handled back press, returns false.
				super.onKeyDown(keyCode, event);
				return true;
			}
			Object item = this.history.pop();
			if (item instanceof PaymentService) {
				PaymentService service = (PaymentService) item;
				if (service.getParent() == null) {
					this.showItems(null, PaymentServiceCache
							.getInstance().getRootServices());
					this.history = new Stack();
				} else {
					this.showItems(service.getParent(), service.getParent().getChildren());
					this.history.push(service.getParent());
				}
			}
			if (item instanceof PaymentProfile) {
				PaymentProfile profile = (PaymentProfile) item;
				this.showCategory(profile.getService(), profile.getService()
						.getProfiles());
				this.history.push(profile.getService());
			}
		}
        return false;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A result stored in the shared ActivityResultState is replayed through onActivityResult
		// once, and then the active flag is cleared so later resumes skip it.
		if (getInstance().getActive()) {
			onActivityResult(getInstance().getRequestCode(), getInstance()
					.getResultCode(), getInstance().getIntent());
			getInstance().setActive(false);
		}
	}

	@Override
	public final void update(Observable observer, Object argument) {
		// Every notification hides the wait dialog and re-enables the back button; only a
		// PaymentServiceCache notification also reloads the root list and clears history.
		this.waitDialog.hide();
		this.backButton.setEnabled(true);
		if (observer instanceof PaymentServiceCache) {
			this.showItems(null, PaymentServiceCache.getInstance()
					.getRootServices());
			this.history = new Stack();
		}
	}

	/**
	 * Created during construction, so it exists before submitPayment or onActivityResult hand it
	 * to a PaymentRequest.
	 */
	private PaymentCallback changeListener = new PaymentCommandCallback(
			this);
}
