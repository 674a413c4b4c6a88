/*
 * An input widget, built on LinearLayout, for the card, IBAN, deposit or loan number on one side
 * of a transfer. The constructors inflate the layout and bind its child views, and onFinishInflate
 * attaches text, focus and icon listeners and connects both validators to the edit field.
 * setComponent must run before any text is entered or set, because it stores the contact type that
 * IBAN prefix handling, icon choice and contact lookup all dereference. As text changes, one state
 * icon is shown. On focus, or when text is set, the value is looked up through ContactSearchHelper
 * and a label is shown under the field.
 */
package com.telvavex.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telvavex.R;
import com.telvavex.ui.FlowDirection;
import com.telvavex.ui.persia.Persianizer;
import com.telvavex.ui.validation.EmptyValueValidator;
import com.telvavex.ui.validation.RegExValidator;
import com.telvavex.ui.validation.Validatable;

import java.util.ArrayList;
import java.util.Locale;

import net.gartavex.objectmodel.Contact;
import net.gartavex.objectmodel.ContactInfo;
import net.gartavex.objectmodel.ContactType;
import net.gartavex.objectmodel.billing.ContactSearchHelper;

public class ContactComponent extends LinearLayout implements Validatable {
    /**
     * Intent extra keys used with the contact list activity. The outgoing intent carries the
     * contact type string under CONTACT_COMP_KEY_EXTRA. A returned intent is matched by the
     * boolean under CONTACT_COMP_INTENT_SOURCE_KEY and read from CONTACT_COMP_LIST_RESULT.
     */
    public static final String CONTACT_COMP_CONTEXT_KEY = "CONTEXT_KEY";
    public static final String CONTACT_COMP_CONTEXT_VALUE_TRANSFER = "VALUE_TRANSFER";
    public static final String CONTACT_COMP_CONTEXT_VALUE_PAYMENT = "VALUE_PAYMENT";
    public static final String CONTACT_COMP_INTENT_SOURCE_KEY = "IntentSource";
    public static final String CONTACT_COMP_LIST_RESULT = "CONTACT_COMP_LIST_RESULT";
    public static final String CONTACT_COMP_KEY_EXTRA = "CONTACT_COMP_KEY_EXTRA";

    private static final String DELIMITER = " ";
    /**
     * This field is static, so every instance shares it. Calling setIBANprefixText on one widget
     * changes the prefix that all widgets add and strip.
     */
    private static String IBANPrefixText = "IR";
    private FlowDirection _flowDirection;
    private TextView _heading_txt;
    private CustomTextEdit _mainContent;
    private TextView _infoContent;
    private TextView _IBANprefix;
    private ImageView _stateIconPos;/*states + -*/
    private ImageView _stateIconNeg;/*states + -*/
    private ImageView _stateIconIBANrefresh;
    private EmptyValueValidator _inputNotEmptyValidator;
    private RegExValidator _inputRegExValidator;
    private LinearLayout _infoField;
    /**
     * Holds the three state icons. makeThisIconVisible shows exactly one of them and hides the
     * rest.
     */
    private ArrayList<ImageView> allSateIcons;
    private Locale locale;
    private ContactType contactType;
    /**
     * is "true" when this widget represents the transfer source
     * is "false" when this widget represents the transfer destination
     */
    private boolean componentType;
    /**
     * The activity class that the positive icon launches. It is set through setComponent or
     * setContactsListClass.
     */
    private Class contactListActivity;

    /**
     * Constructor for code use. Flow direction comes from the locale alone, and the constructor
     * calls onFinishInflate itself so that listeners and validators get attached.
     */
    public ContactComponent(Context context) {
        super(context);
        inflate(context, R.layout.ui_widget_contact_input, this);
        Locale locale_fa = new Locale("fr");
        Locale locale = getResources().getConfiguration().locale;
        // Locale.equals also compares country and variant, so only a bare "fr" (Persian) locale gives
        // right-to-left. A locale such as "fa_IR" stays left-to-right.
        _flowDirection = locale.equals(locale_fa) ? FlowDirection.RightToLeft : FlowDirection.LeftToRight;
        _heading_txt = (TextView) findViewById(R.id.heading_txt);
        _mainContent = (CustomTextEdit) findViewById(R.id.ui_widget_contact_main_content);
        _infoContent = (TextView) findViewById(R.id.ui_widget_contact_info_content);
        _IBANprefix = (TextView) findViewById(R.id.ibanPrefix);
        _stateIconPos = (ImageView) findViewById(R.id.ui_widget_contact_state_icon_pos);
        _stateIconNeg = (ImageView) findViewById(R.id.ui_widget_contact_state_icon_neg);
        _stateIconIBANrefresh = (ImageView) findViewById(R.id.ui_widget_contact_state_icon_iban_ref);
        _inputNotEmptyValidator = (EmptyValueValidator) findViewById(R.id.txtSourceEmptyValueValidator);
        _inputRegExValidator = (RegExValidator) findViewById(R.id.txtSourceReqExValidator);
        _infoField = (LinearLayout) findViewById(R.id.infoField);
        onFinishInflate();
    }
    public void setContactsListClass(Class activity) {
        contactListActivity = activity;
    }

    /**
     * Constructor for XML use. After binding the views it reads flowDirection, singleLine (default
     * true), maxLength and inputType from the styled attributes. An explicit flowDirection
     * attribute overrides the choice based on locale.
     */
    public ContactComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ui_widget_contact_input, this);
        Locale locale_fa = new Locale("fr");
        Locale locale = getResources().getConfiguration().locale;
        _flowDirection = locale.equals(locale_fa) ? FlowDirection.RightToLeft : FlowDirection.LeftToRight;
        _heading_txt = (TextView) findViewById(R.id.heading_txt);
        _mainContent = (CustomTextEdit) findViewById(R.id.ui_widget_contact_main_content);
        _infoContent = (TextView) findViewById(R.id.ui_widget_contact_info_content);
        _IBANprefix = (TextView) findViewById(R.id.ibanPrefix);
        _stateIconPos = (ImageView) findViewById(R.id.ui_widget_contact_state_icon_pos);
        _stateIconNeg = (ImageView) findViewById(R.id.ui_widget_contact_state_icon_neg);
        _stateIconIBANrefresh = (ImageView) findViewById(R.id.ui_widget_contact_state_icon_iban_ref);
        _inputNotEmptyValidator = (EmptyValueValidator) findViewById(R.id.txtSourceEmptyValueValidator);
        _inputRegExValidator = (RegExValidator) findViewById(R.id.txtSourceReqExValidator);
        _infoField = (LinearLayout) findViewById(R.id.infoField);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ui_widget_contact_input);

        if (a.hasValue(R.styleable.ui_widget_contact_input_flowDirection)) {
            String value_1 = FlowDirection.LeftToRight.toString();
            value_1 = value_1.toLowerCase();
            String value_2 = a.getString(R.styleable.ui_widget_contact_input_flowDirection);
            // The attribute string is parsed as an index into FlowDirection.values(), and that
            // entry's lowercase name is compared with LeftToRight's. Any other name gives
            // RightToLeft. Text that is not a number throws NumberFormatException, and an index
            // out of range throws ArrayIndexOutOfBoundsException.
            int val = Integer.parseInt(value_2);
            value_2 = FlowDirection.values()[val].toString();
            value_2 = value_2.toLowerCase();
            _flowDirection = value_1.equals(value_2) ? FlowDirection.LeftToRight : FlowDirection.RightToLeft;
        }
        else
        {
            _flowDirection = locale.equals(locale_fa) ? FlowDirection.RightToLeft : FlowDirection.LeftToRight;
        }

        boolean singleLine = a.getBoolean(R.styleable.ui_widget_contact_input_android_singleLine, true);
        _mainContent.setSingleLine(singleLine);

        // The default of 0 means no length limit, because setMaxLength ignores zero.
        int maxLength = a.getInt(R.styleable.ui_widget_contact_input_android_maxLength, 0);
        setMaxLength(maxLength);

        if (a.hasValue(R.styleable.ui_widget_contact_input_android_inputType)) {
            int inputType = a.getInt(R.styleable.ui_widget_contact_input_android_inputType, 0);
            _mainContent.setInputType(inputType);
        }

        // The TypedArray is returned to its pool here, so it must not be read after this call.
        a.recycle();
    }
    @Override
    public void onFinishInflate() {
        // getContactFullName reads this cached locale later to choose between native and foreign
        // name fields.
        locale = getContext().getResources().getConfiguration().locale;
        _mainContent.addTextChangedListener(new Watcher());
        _mainContent.setOnFocusChangeListener(new FocusWatcher());
        _stateIconPos.setOnClickListener(new PositiveButtonClickHandler());
        _stateIconNeg.setOnClickListener(new NegativeButtonClickHandler());
        _inputNotEmptyValidator.setValidatable(_mainContent);
        _inputRegExValidator.setValidatable(_mainContent);
        // Order in this list does not matter; it is only scanned for the one icon to show.
        allSateIcons = new ArrayList<ImageView>() {{
            add(_stateIconNeg);
            add(_stateIconPos);
            add(_stateIconIBANrefresh);
        }};
        // Under the exact "fr" locale the field is passed to Persianizer and its gravity is fixed
        // to the left.
        if (locale.equals(new Locale("fr")) == true) {
            Persianizer.persianize(getContext(), _mainContent);
            _mainContent.setGravity(Gravity.LEFT);
        }
    }
    /**
     * This replaces the default handler, which opens the contact list.
     */
    public void setPositiveButtonClickHandler(OnClickListener clickHandler)
    {
        _stateIconPos.setOnClickListener(clickHandler);
    }
    public void setIbanRefreshButtonClickHandler(OnClickListener clickHandler)
    {
      _stateIconIBANrefresh.setOnClickListener(clickHandler);
    }

    /**
     * A result is accepted only when its source flag equals this widget's componentType. A missing
     * flag reads as false, so it matches a destination widget. The intent must carry extras.
     * Non-empty text goes through setMainContentText, which strips the IBAN prefix and refreshes
     * the label.
     */
    public boolean canHandleIntentResult(Intent resultData) {
        if (componentType == resultData.getExtras().getBoolean(CONTACT_COMP_INTENT_SOURCE_KEY)) {
            String m = resultData.getExtras().getString(CONTACT_COMP_LIST_RESULT);
            if (m != null && m.length() > 0) {
                setMainContentText(m);
                return true;
            }
        }
        return false;
    }
    public void setContactType(ContactType input)
    {
        contactType= input;
    }
    public void setMaxLength(int length)
    {
        // Zero leaves the current filters in place. Any other value replaces all filters with one
        // LengthFilter; for example, 16 caps input at 16 characters.
        if(length!=0){
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(length);
            _mainContent.setFilters(filterArray);
        }

    }
    public void setInputType(int inputType)
    {
        _mainContent.setInputType(inputType);
    }
    public boolean IsSourceType() {
        return componentType;
    }
    public String getMainContentsText()
    {
        // For IBAN, the prefix is put in front of the field's getValue(): with prefix "IR" and
        // value V the result is "IR" followed by V. Other types return the raw text. contactType
        // must already be set.
        return contactType.equals(ContactType.IBAN) ? IBANPrefixText + _mainContent.getValue() : _mainContent.getText().toString();
    }
    public void addTextChangedListener(TextWatcher textWatcher) {
        _mainContent.addTextChangedListener(textWatcher);
    }
    public void removeTextChangedListener(TextWatcher textWatcher) {
        _mainContent.removeTextChangedListener(textWatcher);
    }
    public void setInfoContent(String input) {
        _infoContent.setText(input);
        // Visibility follows the text actually shown. null or "" hides the info row with GONE,
        // while the single space that a failed lookup returns keeps the row visible.
        if (_infoContent.getText().length() != 0) {
            _infoField.setVisibility(VISIBLE);
        } else _infoField.setVisibility(GONE);
    }
    public void setInfoContentString(String value) {
        setInfoContent(value);
    }
    public void setMainContentText(String input)
    {
        // For IBAN the prefix is stripped before display, because the separate prefix label shows
        // it. The lookup then uses the full value, with the prefix added back by
        // getMainContentsText. Setting "" also clears the label.
        _mainContent.setText(removeIBANPrefix(input));
        if (_mainContent.getText().length() == 0) {
            setInfoContentString("");
        } else setInfoContentString(fetchContactName(getMainContentsText()));

    }
    public void setMainContentHint(String input){
        _mainContent.setHint(input);
    }
    private String removeIBANPrefix(String input)
    {
       // replaceAll treats the prefix as a regular expression and removes every match, not just a
       // leading one. With "IR", the input "IR12IR34" becomes "1234".
       return contactType.equals(ContactType.IBAN) ? input.replaceAll(IBANPrefixText, "") : input;
    }
    public void setIBANprefixVisible(boolean state)
    {
        if(state) _IBANprefix.setVisibility(VISIBLE);
        else _IBANprefix.setVisibility(GONE);
    }
    public void setIBANprefixText(String prefixText) {
        // The shared static prefix changes, but only this instance's prefix label is updated.
        IBANPrefixText = prefixText;
        _IBANprefix.setString(IBANPrefixText);
    }

    @Override
    public String getValue() {
        // This returns the raw field text without the IBAN prefix, unlike getMainContentsText.
        // Validatable callers see this value.
        return _mainContent.getText().toString();
    }
    @Override
    public boolean focus() {
        return _mainContent.requestFocus();
    }
    @Override
    public boolean isValidatable() {
        // Validation applies only while the widget is visible and its field is enabled.
        return getVisibility() == VISIBLE && _mainContent.isEnabled();
    }
    /**
     * Does the same as FocusWatcher, so a caller can refresh the label by hand.
     */
    public void onFocusChange() {
        if (_mainContent.getText().length() != 0) {
            setInfoContentString(fetchContactName(getMainContentsText()));
        } else setInfoContentString("");
    }
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        // The listener goes to the edit field and replaces the FocusWatcher set in
        // onFinishInflate. After that, focus no longer refreshes the label unless the caller calls
        // onFocusChange().
        _mainContent.setOnFocusChangeListener(listener);
    }
    private String fetchContactName(String contactInfoItem)
    {
        // The full value is searched together with contactType. A local card, deposit, loan or
        // preferred match gives a localized heading, a space and the matched info value. A contact
        // match gives name and info title. Any other result gives DELIMITER, a single space.
        ContactSearchHelper.SearchResult result = ContactSearchHelper.getCurrent().searchForContact(contactInfoItem, contactType);
        String resultContactInfoValue = result.getResultContactInfo() != null ? result.getResultContactInfo().get_value() : null;

        return result.equals(ContactSearchHelper.SearchResult.LOCAL_CONTACT) ? showResultsByLocale(result) :
               result.equals(ContactSearchHelper.SearchResult.LOCAL_CARD) ? generateFinalResult(getContext().getResources().getString(R.string.contact_comp_card_source), resultContactInfoValue) :
               result.equals(ContactSearchHelper.SearchResult.LOCAL_DEPOSIT) ? generateFinalResult(getContext().getResources().getString(R.string.contact_comp_deposit_source), resultContactInfoValue) :
               result.equals(ContactSearchHelper.SearchResult.LOCAL_LOAN) ? generateFinalResult(getContext().getResources().getString(R.string.contact_comp_loan_source), resultContactInfoValue) :
               result.equals(ContactSearchHelper.SearchResult.LOCAL_PREF_CARD) ? generateFinalResult(getContext().getResources().getString(R.string.contact_comp_card_pref), resultContactInfoValue) :
               result.equals(ContactSearchHelper.SearchResult.LOCAL_PREF_DEPOSIT) ? generateFinalResult(getContext().getResources().getString(R.string.contact_comp_deposit_pref), resultContactInfoValue) : DELIMITER;
    }
    private String generateFinalResult(String heading, String tail)
    {
        return heading + DELIMITER + tail;
    }
    private String showResultsByLocale(ContactSearchHelper.SearchResult result)
    {
        // Joins the contact name and the info title with a space. For example, name "A", last name
        // "B" and title "T" give "A B T".
        return getContactFullName(result.getResultContactValue()) + DELIMITER + getContactInfoName(result.getResultContactInfo());
    }
    private String getContactFullName(Contact contact)
    {
        // The "fr" (Persian) locale uses the native name fields and any other locale uses the foreign ones.
        // Each part is trimmed and joined by one space: " A" and "B " give "A B".
        return locale.equals(new Locale("fr")) ? contact.get_name().trim() + " " + contact.get_lastName().trim() : contact.get_foreignName().trim() + " " + contact.get_foreignLastName().trim();
    }
    private String getContactInfoName(ContactInfo contactInfo)
    {
        return contactInfo.get_title().trim();
    }
    /**
     * An empty field shows the positive icon, which opens the list. Non-empty text shows the
     * negative icon, which clears the field. The exception is IBAN with a field value of exactly
     * 24 characters, which shows the refresh icon instead.
     */
    private void setStateIcon(int mainContentLength)
    {
        if(mainContentLength>0){
            if(contactType.equals(ContactType.IBAN)){
                if(_mainContent.getValue().length()==24) makeThisIconVisible(_stateIconIBANrefresh);
                else makeThisIconVisible(_stateIconNeg);
            }else{
                makeThisIconVisible(_stateIconNeg);
            }
        }else{
            makeThisIconVisible(_stateIconPos);
        }
    }
    private void makeThisIconVisible(ImageView icon)
    {
        // The other icons become INVISIBLE rather than GONE, so they still take up space in the
        // layout.
        for(ImageView image : allSateIcons)
        {
            if(image.equals(icon))image.setVisibility(VISIBLE);
            else image.setVisibility(INVISIBLE);
        }
    }
    public void setNegativeButtonClickHandler(OnClickListener onClickListener)
    {
        _stateIconNeg.setOnClickListener(onClickListener);
    }
    public ContactType getContactType(){return contactType;}
    public RegExValidator  getInputRegExValidator(){return _inputRegExValidator;}
    public EmptyValueValidator  getInputNotEmptyValidator(){return _inputNotEmptyValidator;}
    /**
     * Call this before use. It stores the side, sets the heading, shows the prefix only for IBAN,
     * and loads the regex pattern and error messages for the type. Each type has separate source
     * and destination messages, except LOAN, which has one set. Any other type keeps the earlier
     * pattern and messages.
     */
    public void setComponent(ContactType ct, boolean componentType, Class contactListActivity)
    {
        this.componentType = componentType;
        if (componentType == true) {
            _heading_txt.setString(getContext().getResources().getString(R.string.transfer_from));
        } else {
            _heading_txt.setString(getContext().getResources().getString(R.string.transfer_to));
        }
        if (ct.equals(ContactType.CARD)) {
            setIBANprefixVisible(false);
            _inputRegExValidator.setPattern(getContext().getResources().getString(R.string.appConfig_validation_card_number_format));
            if (componentType) {
                _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_source_card_vv_regex));
                _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_source_card_vv_empty));
            } else {
                _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_target_card_vv_regex));
                _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_target_card_vv_empty));
            }
        } else if (ct.equals(ContactType.IBAN)) {
            setIBANprefixVisible(true);
            _inputRegExValidator.setPattern(getContext().getResources().getString(R.string.appConfig_validation_iban_number_format));
            if (componentType) {
                _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_source_iban_vv_regex));
                _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_source_iban_vv_empty));
            } else {
                _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_target_iban_vv_regex));
                _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_target_iban_vv_empty));
            }
        } else if (ct.equals(ContactType.LOAN)) {
            setIBANprefixVisible(false);
            _inputRegExValidator.setPattern(getContext().getResources().getString(R.string.appConfig_validation_loan_number_format));
            _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.loanNumber_validator_invalidFormat));
            _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.loanNumber_validator_empty));
        } else if (ct.equals(ContactType.DEPOSIT)) {
            setIBANprefixVisible(false);
            _inputRegExValidator.setPattern(getContext().getResources().getString(R.string.appConfig_validation_deposit_number_format));
            if (componentType) {
                _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_source_dpos_vv_regex));
                _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_source_dpos_vv_empty));
            } else {
                _inputRegExValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_target_dpos_vv_regex));
                _inputNotEmptyValidator.setErrorMessage(getContext().getResources().getString(R.string.transfer_target_dpos_vv_empty));
            }
        }
        // Switched on for every call, whatever the type.
        getInputNotEmptyValidator().setEnabled(true);
        setContactType(ct);
        setContactsListClass(contactListActivity);
    }
    // start listeners
    private class Watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, including setText from code, so the icon always matches the
            // content. When the text is non-empty this reads contactType.
            setStateIcon(_mainContent.getText().length());
        }
    }
    private class PositiveButtonClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Start the contact list activity so the user can pick a contact for its contact info.
            Intent intent = new Intent(getContext(), contactListActivity);
            Bundle extras = new Bundle();

            extras.putString(CONTACT_COMP_KEY_EXTRA, contactType.getType());

            // The widget's context must be an Activity for the cast. The result goes back to that
            // Activity's onActivityResult with request code 1.
            intent.putExtras(extras);
            ((Activity) getContext()).startActivityForResult(intent, 1);
        }
    }
    private class NegativeButtonClickHandler implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Clears the field only when it has text. Going through setMainContentText also
            // empties the info label.
            if (_mainContent.getText().length() != 0) {
                setMainContentText("");
            }
        }
    }
    private class FocusWatcher implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean focus) {
            // Runs both when the field gains focus and when it loses it.
            if (_mainContent.getText().length() != 0) {
                setInfoContentString(fetchContactName(getMainContentsText()));
            } else setInfoContentString("");
        }
    }
    // end listeners
    // start overrides as needed
    @Override
    public Parcelable onSaveInstanceState() {
        // Only the main text and the info text are saved. Contact type, side and validator
        // settings are not part of the saved state.
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.mainContenState = _mainContent.getText().toString();
        ss.infoContentState = _infoContent.getText().toString();
        return ss;
    }
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Text is set directly, so no prefix is stripped and no lookup runs. The saved label text
        // is reapplied, and that sets the info row's visibility. setText still fires Watcher,
        // which reads contactType when the text is non-empty.
        _mainContent.setText(ss.mainContenState);
        setInfoContent(ss.infoContentState);
    }
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable>container) {
        // Only this view is frozen, so the children do not save their own state under their fixed
        // ids. Those ids are shared by every instance, and several widgets in one layout would
        // otherwise overwrite each other. SavedState carries the text instead.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable>container) {
        // Thaws only this view, to match the freeze; child text comes back through
        // onRestoreInstanceState.
        super.dispatchThawSelfOnly(container);
    }
    /**
     * The parcel order is the parent state, then the main text, then the info text. The Parcel
     * constructor reads them back in that same order.
     */
    static class SavedState extends BaseSavedState {
        String mainContenState;
        String infoContentState;
        SavedState(Parcelable superState) {
            super(superState);
        }
        private SavedState(Parcel in) {
            super(in);
            mainContenState = in.readString();
            infoContentState = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(mainContenState);
            out.writeString(infoContentState);
        }
        //required field that makes Parcelables from a Parcel
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    // end overrides
}
