/*
 * Runs the sign-in screen. It checks the username and password and opens a server session through
 * Session, either with credentials or through the card flow. Once a session is open it loads the
 * UI app config on a background thread and then starts the Waiting activity. Control runs from a
 * button click through Session.open to the open callbacks, then through go and choo,
 * getUiAppConfig, the Observer update and handover. While an attempt is in progress a progress
 * dialog is shown and the buttons are disabled; if that dialog is cancelled, signInCanceledByUser
 * makes the next open callback shut the session instead of continuing. A settings dialog edits
 * username caching, language and authentication type. Codes typed into the username field read or
 * change the server URL held in the Registry.
 */
package com.ixnolin.mobilebank.ac;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telvavex.Language;
import com.telvavex.android.widget.AutoResizeTextView;
import com.telvavex.android.widget.TextEdit;
import com.telvavex.android.widget.TextView;
import com.telvavex.android.widget.Toast;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.persia.Persianizer;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.helpers.Translator;
import com.ixnolin.mobilebank.utils.LogConfigLoader;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.Registry;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.exchange.SessionEventHandler;
import net.gartavex.exchange.SessionOpenFailureEventArgs;
import net.gartavex.exchange.SessionOpenSuccessEventArgs;
import net.gartavex.objectmodel.AuthenticationType;
import net.gartavex.objectmodel.UiAppConfig;

import org.apache.http.conn.HttpHostConnectException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serves as the SessionEventHandler for the credential flow and as the Observer of UiAppConfig
 * load results; the card flow uses its own anonymous handler instead.
 */
public final class SignIn extends FormActivity implements SessionEventHandler, Observer
{
    private static final Logger logger = LoggerFactory.getLogger(SignIn.class);
    /**
     * Authentication type names in the same order as the labels in the type picker. It is rebuilt
     * each time the settings dialog opens, so a picker index maps straight to a name.
     */
    ArrayList<String> loginTypeList;
    /**
     * Authentication type passed to Session.open. It starts from the stored connection type and
     * changes when the user picks another type in settings.
     */
    String loginType = AppConfig.getConnectionType();
    /**
     * Counts outstanding config loads. getUiAppConfig creates a new one and update drains it;
     * handover runs when it is empty.
     */
    private WaitingQueue waitingQueue;
    private TextEdit _txtUsername;
    private TextEdit _txtPassword;
    private ProgressDialog _progressDialog;
    /**
     * Set when the progress dialog is cancelled before a session has opened. The next open
     * callback sees it, shuts the session and clears it instead of going on with sign-in.
     */
    private boolean signInCanceledByUser = false;
    /**
     * Cleared by update when a config load reports failure; handover reads it to choose between
     * starting Waiting and showing the load-failure message.
     */
    private boolean _loadSuccess = true;
    /**
     * When syncOtpRequired is true, getPassword reads index 0 and getPassword2 reads index 1.
     */
    private ArrayList<TextEdit> otbSyncFiled;
    /**
     * Maximum number of card-session reopens, read from an integer resource in onCreate.
     */
    private int retryLimit;
    /**
     * Starts at 1 for each card attempt and rises after each reopen. With a limit of 3, failures
     * at counts 1, 2 and 3 each reopen the session, and the failure at count 4 makes
     * exceedRetryLimit return true: one first try plus three retries.
     */
    private int retryCount;
    /**
     * Read through syncOtpRequired to choose which fields supply the two passwords.
     */
    private boolean isSyncOppRequired = false;
    /**
     * Built once in setUiFields and shown again on each settings click; its dismiss listener
     * applies a changed language.
     */
    private MaterialDialog settingDialog;
    /**
     * Language picked in the settings dialog but not yet stored; it is compared with AppConfig's
     * language when the dialog is dismissed.
     */
    private Language dialogLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logger.debug("Activity is creating.");
        // Writes the effective URL back: getServerUrl returns the Registry value, or the resource
        // default when that value is null or empty, so the key holds a value from here on.
        Registry.getCurrent().setValue("serverurl", getServerUrl());
        // setURL starts the log config loader again after the server URL changes.
        new LogConfigLoader().execute();
        // Runs before setContentView, so the layout is inflated after the app locale has been
        // forced.
        App.getCurrent().forceLocale();
        // Resets the card-flow retry counter for this activity instance.
        retryCount = 1;
        retryLimit = getResources().getInteger(R.integer.userConfig_validation_card_loging_retry_limit);
        dialogLanguage = AppConfig.getLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_in);
        // Limits the main layout width according to the physical screen width; see
        // calculateScreenWidth.
        int lockScreenWidth = calculateScreenWidth();
        LinearLayout screenLayout = (LinearLayout) findViewById(R.id.sgn_layout_main);
        screenLayout.getLayoutParams().width = lockScreenWidth;
        screenLayout.requestLayout();

        setUiFields(savedInstanceState);
        // Requests built by RequestFactory carry the symbol of the stored language.
        RequestFactory.setRequestLanguage(AppConfig.getLanguage().getSymbol());
    }

    @Override
    protected void onStart()
    {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        logger.debug("Activity is resuming.");
        super.onResume();
        // handover hides this activity with setVisible(false) after starting Waiting, so it is
        // made visible again when it resumes.
        setVisible(true);
        // Refreshes the username field on every resume. When caching is off the field is cleared.
        setCachedUsername();
    }

    @Override
    protected void onPause()
    {
        logger.debug("Activity is pausing.");
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        logger.debug("Activity is stopping.");
        super.onStop();
    }

    @Override
    protected void onRestart()
    {
        logger.debug("Activity is restarting.");
        super.onRestart();
    }

    @Override
    protected void onDestroy()
    {
        logger.debug("Activity is destroying.");
        super.onDestroy();
    }

    // view initializations, components events.
    private void setUiFields(Bundle savedInstanceState)
    {
        // With card login disabled, the divider and the card area become INVISIBLE, so they keep
        // their layout space.
        if (!getResources().getBoolean(R.bool.userConfig_enable_card_login))
        {
            findViewById(R.id.card_login_line_devider).setVisibility(View.INVISIBLE);
            findViewById(R.id.card_login_layout).setVisibility(View.INVISIBLE);
        }
        // The same typeface is reused by the settings dialog and by both picker dialogs it opens.
        final Typeface fontTypeface = Persianizer.getTypeFace(this);
        settingDialog = new MaterialDialog.Builder(this)
                .title(R.string.signin_settings_title)
                .titleGravity(GravityEnum.CENTER)
                .customView(R.layout.dlg_signin_setting, true)
                .typeface(fontTypeface, fontTypeface)
                .dismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // The language is compared only on dismiss, so picking a language and
                        // switching back changes nothing. A real change is stored, and resetUI
                        // replaces this activity with Splash.
                        if(!AppConfig.getLanguage().equals(dialogLanguage))
                        {
                            AppConfig.setLanguage(dialogLanguage);
                            resetUI();
                        }
                    }
                })
                .build();
        // The dialog shows while an attempt is running. Touching outside it does not cancel it,
        // but a cancel still runs the listener below.
        _progressDialog = new ProgressDialog(this);
        _progressDialog.setIndeterminate(true);
        _progressDialog.setMessage(getResources().getString(R.string.app_listviewOverlay_loading_text));
        _progressDialog.setCanceledOnTouchOutside(false);
        _progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                // Re-enables the buttons first, so the screen can be used whatever state the
                // session is in.
                closeSignInProcess();
                // Once the session is open its callbacks have run and will not clear the flag.
                signInCanceledByUser = !Session.isOpen();
                if (Session.isOpen())
                {
                    Session.Shut();
                }
            }
        });

        _txtUsername = (TextEdit) findViewById(R.id.txtUsername);
        _txtPassword = (TextEdit) findViewById(R.id.txtPassword);
        findViewById(R.id.bnSignIn).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        logger.info("Sign-in button clicked");
                        // validate runs the secret-code check on the username first. A matched
                        // code makes it return false, so no session is opened.
                        if (validate())
                        {
                            // Stops here when no network is connected; connectionWarring has
                            // already shown the warning.
                            if (connectionWarring())
                            {
                                try
                                {
                                    // Shuts any earlier session before opening the new one.
                                    Session.Shut();
                                    // The result arrives later through onSessionOpenSuccess or
                                    // onSessionOpenFailure of this activity. getPassword and
                                    // getPassword2 choose the credential fields.
                                    Session.open(getServerUrl(), _txtUsername.getValue(), getPassword(),
                                            loginType, SignIn.this, App.getAppInfo(), getPassword2());
                                    // Clears the password field as soon as its value has been
                                    // passed to Session.open.
                                    _txtPassword.setText("");
                                    // Runs only when open did not throw, so a failed call never
                                    // leaves the dialog up or the buttons disabled.
                                    startSignInProcess();
                                }
                                catch (Throwable t)
                                {
                                    // Re-enables the buttons and dismisses the dialog, which may
                                    // not be showing yet, then reports the thrown message.
                                    closeSignInProcess();
                                    MessageBox.show(SignIn.this, "Session Open Error, " + t.getMessage(),
                                            MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                                }
                            }
                        }
                    }
                }
        );
        // Opens a session without credentials, using a separate handler that loads the config
        // directly on success and retries on failure.
        findViewById(R.id.card_login_layout).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        logger.info("Card login button clicked");
                        if (connectionWarring())
                        {
                            try
                            {
                                Session.Shut();
                                // Each click starts the card flow's retry count again at 1.
                                retryCount = 1;
                                logger.debug("Card Session Service: open session called!");
                                SessionEventHandler cardSessionEventHandler = new SessionEventHandler()
                                {
                                    @Override
                                    public void onSessionOpenSuccess(SessionOpenSuccessEventArgs e)
                                    {
                                        // A cancel made before this callback arrived is honoured
                                        // here: the new session is shut and the flag cleared.
                                        if (signInCanceledByUser)
                                        {
                                            Session.Shut();
                                            signInCanceledByUser = false;
                                        }
                                        else
                                        {
                                            // Card sessions skip go and the user-change check and
                                            // load the UI config directly.
                                            getUiAppConfig();
                                        }
                                    }

                                    @Override
                                    public void onSessionOpenFailure(SessionOpenFailureEventArgs e)
                                    {
                                        if (signInCanceledByUser)
                                        {
                                            Session.Shut();
                                            signInCanceledByUser = false;
                                        }
                                        else
                                        {
                                            // A failure to connect to the host is reported at once
                                            // and not retried.
                                            if (e.getError() instanceof HttpHostConnectException)
                                            {
                                                MessageBox.show(SignIn.this,
                                                        getResources().getString(R.string.com_ixnolin_connection_time_out),
                                                        MessageBox.DialogType.Default,
                                                        MessageBox.DialogKind.Error);
                                                closeSignInProcess();
                                            }
                                            else if (!exceedRetryLimit())
                                            {
                                                // Retries with this same handler, so the next
                                                // failure comes back here. retryCount rises only
                                                // when the reopen call did not throw.
                                                try
                                                {
                                                    Session.open(getServerUrl(), this, App.getAppInfo());
                                                    retryCount++;
                                                }
                                                catch (Exception ex)
                                                {
                                                    // A thrown reopen ends the attempt: the buttons are
                                                    // re-enabled and the dialog is dismissed.
                                                    logger.error("exception in open card session!", ex);
                                                    closeSignInProcess();
                                                }
                                            }

                                        }
                                    }

                                    @Override
                                    public void onSessionExpired()
                                    {
                                        // This handler expects no expiry while a card session is
                                        // opening, so it only logs one.
                                        logger.error("un_expected error");
                                    }
                                };
                                // First card open; startSignInProcess follows, so the dialog shows
                                // only if this call returns normally.
                                Session.open(getServerUrl(),
                                        cardSessionEventHandler, App.getAppInfo());
                                startSignInProcess();
                            }
                            catch (Throwable t)
                            {
                                closeSignInProcess();
                                MessageBox.show(SignIn.this, "Session Open Error, " + t.getMessage(),
                                        MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                            }
                        }
                    }
                }
        );

        findViewById(R.id.icSetting).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Shows the dialog, then fills its widgets from the current loginType,
                        // dialogLanguage and cache flag each time it opens.
                        settingDialog.show();
                        final View signInSettingView = settingDialog.getCustomView();
                        ((AutoResizeTextView) signInSettingView.findViewById(R.id.signin_setting_authentication_type)).setText(Translator.translateAuthenticationType(getApplicationContext(), loginType));
                        ((TextView) signInSettingView.findViewById(R.id.signin_setting_language_type)).setText(dialogLanguage.equals(Language.English) ? R.string.signin_setting_language_english : R.string.signin_setting_language_persian);
                        // set cached value to widgets
                        ((CheckBox) signInSettingView.findViewById(R.id.save_username_checkbox)).setChecked(AppConfig.isUsernameCached());
                        // listen for user to change cach setting
                        ((CheckBox) signInSettingView.findViewById(R.id.save_username_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                        {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                            {
                                // The cache setting is stored on every toggle, not when the dialog
                                // is dismissed.
                                AppConfig.setUsernameCached(isChecked);
                            }
                        });
                        // With bilingual mode off, the language row is hidden, but its listener is
                        // still attached.
                        if (!getResources().getBoolean(R.bool.userConfig_enable_bilingual))
                        {
                            signInSettingView.findViewById(R.id.signin_setting_layout_language).setVisibility(View.GONE);
                        }
                        signInSettingView.findViewById(R.id.signin_setting_layout_language).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Picker for the language. The choice updates only dialogLanguage
                                // and the label; it is stored when the settings dialog is
                                // dismissed.
                                new MaterialDialog.Builder(SignIn.this)
                                        .typeface(fontTypeface, fontTypeface)
                                        .title(R.string.signin_setting_language)
                                        .titleGravity(GravityEnum.CENTER)
                                        .items(R.array.language_array)
                                        .itemsGravity(GravityEnum.CENTER)
                                        .itemsCallback(new MaterialDialog.ListCallback()
                                        {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                                            {
                                                // Index 0 is taken as Persian and index 1 as
                                                // English; any other index does nothing.
                                                switch (which)
                                                {
                                                    case 0:
                                                        if (!dialogLanguage.equals(Language.Persian))
                                                        {
                                                            dialogLanguage = Language.Persian;
                                                            ((TextView) signInSettingView.findViewById(R.id.signin_setting_language_type)).setText(dialogLanguage.equals(Language.English) ? R.string.signin_setting_language_english : R.string.signin_setting_language_persian);
                                                            logger.debug("Language: '{}'",dialogLanguage.toString());
                                                        }
                                                        break;
                                                    case 1:
                                                        if (!dialogLanguage.equals(Language.English))
                                                        {
                                                            dialogLanguage = Language.English;
                                                            ((TextView) signInSettingView.findViewById(R.id.signin_setting_language_type)).setText(dialogLanguage.equals(Language.English) ? R.string.signin_setting_language_english : R.string.signin_setting_language_persian);
                                                            logger.debug("Language: '{}'",dialogLanguage.toString());
                                                        }
                                                        break;
                                                }
                                            }
                                        }).show();
                            }
                        });
                        // Each enabled resource flag adds a display label and its type name at the
                        // same index in the two lists. Example: static password and the counter
                        // type enabled give two entries, at 0 and 1.
                        final boolean staticPasswordType = getResources().getBoolean(R.bool.usrConfig_authenticationType_staticPassword);
                        final boolean OTPType = getResources().getBoolean(R.bool.usrConfig_authenticationType_otpCounter);
                        final boolean PTPPINType = getResources().getBoolean(R.bool.usrConfig_authenticationType_otpCounterAvecPin);
                        final ArrayList<String> autheticationTypeListItems = new ArrayList<>();
                        loginTypeList = new ArrayList<>();
                        if (staticPasswordType)
                        {
                            autheticationTypeListItems.add(Translator.translateAuthenticationType(getApplicationContext(), AuthenticationType.UsernamePassword.name()));
                            loginTypeList.add(AuthenticationType.UsernamePassword.name());
                        }
                        if (OTPType)
                        {
                            autheticationTypeListItems.add(Translator.translateAuthenticationType(getApplicationContext(), AuthenticationType.OTPCOUNTER.name()));
                            loginTypeList.add(AuthenticationType.OTPCOUNTER.name());
                        }
                        if (PTPPINType)
                        {
                            autheticationTypeListItems.add(Translator.translateAuthenticationType(getApplicationContext(), AuthenticationType.OTPPINCOUNTER.name()));
                            loginTypeList.add(AuthenticationType.OTPPINCOUNTER.name());
                        }
                        // With zero or one type there is nothing to choose, so the row is hidden.
                        if (autheticationTypeListItems.size() <= 1)
                        {
                            signInSettingView.findViewById(R.id.signin_setting_layout_authentication_type).setVisibility(View.GONE);
                        }
                        signInSettingView.findViewById(R.id.signin_setting_layout_authentication_type).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Copies the labels into an array for the picker, keeping their
                                // order so indexes still match loginTypeList.
                                String[] autheticationTypeArrayItems = new String[autheticationTypeListItems.size()];
                                for (int i = 0; i < autheticationTypeArrayItems.length; i++)
                                {
                                    autheticationTypeArrayItems[i] = autheticationTypeListItems.get(i);
                                }
                                new MaterialDialog.Builder(SignIn.this)
                                        .typeface(fontTypeface, fontTypeface)
                                        .title(R.string.act_signin_lp_itemText_authenticationType)
                                        .titleGravity(GravityEnum.CENTER)
                                        .items(autheticationTypeArrayItems)
                                        .itemsGravity(GravityEnum.CENTER)
                                        .itemsCallback(new MaterialDialog.ListCallback()
                                        {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                                            {
                                                // Stores the chosen type and updates loginType, so
                                                // the next sign-in uses it. The index is valid
                                                // because both lists were filled together.
                                                AppConfig.setConnectionType(loginTypeList.get(which));
                                                loginType = loginTypeList.get(which);
                                                ((AutoResizeTextView) signInSettingView.findViewById(R.id.signin_setting_authentication_type)).setText(Translator.translateAuthenticationType(getApplicationContext(), loginType));
                                            }
                                        }).show();
                            }
                        });
                    }
                }
        );
    }

    private void setCachedUsername()
    {
        // A cached username is put back in the field; otherwise the field is cleared instead of
        // keeping earlier text.
        if (AppConfig.isUsernameCached())
        {
            _txtUsername.setText(AppConfig.getUsername());
        }
        else
        {
            _txtUsername.setText("");
        }
    }

    /**
     * Returns true and shows a timeout message once retryCount is greater than retryLimit; the
     * buttons are re-enabled only when that message's positive button is pressed. Example: limit 3
     * and count 4 give true, count 3 gives false.
     */
    public boolean exceedRetryLimit()
    {
        boolean retValue;
        if (retryCount > retryLimit)
        {
            String msg = getResources().getString(R.string.com_ixnolin_connection_time_out);
            MessageBox msgBox = MessageBox.show(SignIn.this, msg, MessageBox.DialogType.Default,
                    MessageBox.DialogKind.Error);
            msgBox.setPositiveClickHandler(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    closeSignInProcess();
                }
            });
            retValue = true;
        }
        else
        {
            retValue = false;
        }
        return retValue;
    }

    /**
     * Returns false and shows a warning when isConnectingToInternet finds no connected network;
     * the warning's positive handler is empty.
     */
    public boolean connectionWarring()
    {
        boolean retValue;
        if (!isConnectingToInternet())
        {
            String txt = getResources().getString(R.string.com_ixnolin_connection_warring);
            MessageBox msgBox = MessageBox.show(this, txt, MessageBox.DialogType.Default,
                    MessageBox.DialogKind.Warning);
            msgBox.setPositiveClickHandler(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
            retValue = false;
        }
        else
        {
            retValue = true;
        }
        return retValue;
    }

    /**
     * True as soon as any network from getAllNetworkInfo is CONNECTED. A null manager, a null
     * array or no connected network gives false.
     */
    public boolean isConnectingToInternet()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(
                Context.CONNECTIVITY_SERVICE
        );
        if (connectivityManager != null)
        {
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null)
            {
                for (NetworkInfo anNetwork : networkInfo)
                {
                    if (anNetwork.getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back shuts the app down before the default handling runs. The method returns false for
        // every key, reporting the event as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            App.getCurrent().shutdown();
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Any configuration change replaces this activity through resetUI instead of adjusting the
        // layout in place.
        resetUI();
    }

    /**
     * Starts Splash and finishes this activity; used after a language change and on configuration
     * changes.
     */
    private void resetUI()
    {
        Intent intent = new Intent(this, Splash.class);
        startActivity(intent);
        finish();
    }

    /**
     * Paired with closeSignInProcess: shows the dialog and disables the buttons for an attempt.
     */
    public void startSignInProcess()
    {
        _progressDialog.show();
        setEnabled(false);
    }

    public void closeSignInProcess()
    {
        // Undoes startSignInProcess. It runs on every end of an attempt, including error paths
        // where the dialog may already be gone.
        setEnabled(true);
        _progressDialog.dismiss();
    }

    /**
     * Only the sign-in and settings buttons are toggled; the card login area is not.
     */
    public void setEnabled(boolean value)
    {
        findViewById(R.id.bnSignIn).setEnabled(value);
        findViewById(R.id.icSetting).setEnabled(value);
    }

    /**
     * tells us if a user is already cached and differs from the given user.
     *
     * @return true if user changed, otherwise false.
     */
    public boolean isUserChanged()
    {
        // With no cached username (null) it returns false, so a first sign-in goes straight on
        // without a confirmation.
        String username = AppConfig.getUsername();
        return username != null &&
                !_txtUsername.getValue().equals(username);
    }

    /**
     * Called after a credential session opens. If another user was cached it asks for
     * confirmation: yes reinitialises the app and carries on only if the app reports ready; no
     * shuts the session and re-enables the screen.
     */
    public void go()
    {
        if (isUserChanged())
        {
            String msg = getResources().getString(R.string.tosan_mb_change_app_user);
            MessageBox msgBox = MessageBox.show(this, msg, MessageBox.DialogType.YesNo
                    , MessageBox.DialogKind.Warning);
            msgBox.setPositiveClickHandler(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Saved before reinit and set again afterwards, so the current language
                    // carries across the reinitialisation.
                    Language language = AppConfig.getLanguage();
                    App.getCurrent().reinit(SignIn.this);
                    if (App.getCurrent().isReady())
                    {
                        AppConfig.setLanguage(language);
                        App.initDatabaseOnUserChange();
                        choo();
                    }
                    else
                    {
                        // When reinit leaves the app not ready, the app is shut down instead of
                        // continuing sign-in.
                        App.getCurrent().shutdown();
                    }
                }
            });
            msgBox.setNegativeClickHandler(new View.OnClickListener()
                                           {
                                               @Override
                                               public void onClick(View v)
                                               {
                                                   Session.Shut();
                                                   closeSignInProcess();
                                               }
                                           }
            );
        }
        else
        {
            choo();
        }
    }

    // store the user and session flags, then load the UI config.
    private void choo()
    {
        // Stores the username only once the user change has been confirmed or was not needed.
        AppConfig.setUsername(_txtUsername.getValue());
        // Copies the session's forced-change flags into the Registry under fixed keys.
        Registry.getCurrent().setValue("forcechangepassword", Session.getForceChangePassword());
        Registry.getCurrent().setValue("forcechangeusername", Session.getForceChangeUsername());
        getUiAppConfig();
    }

    private void getUiAppConfig()
    {
        // Clears the password again, because the card flow reaches this point without going
        // through the sign-in click.
        _txtPassword.setText("");
        // A fresh counter for each load, so counts from an earlier attempt are not carried over.
        waitingQueue = new WaitingQueue();
        // WaitingQueue counts the pending requests before handing over.
        new Thread(
                new Runnable()
                {
                    public void run()
                    {
                        // Counts this load before starting it, so the matching dequeue in update
                        // brings the count from 1 back to 0 and triggers handover.
                        waitingQueue.enqueue();
                        // Clearing first makes getCurrent return a new config object. This
                        // activity observes that object before update starts, so its notification
                        // is not missed.
                        UiAppConfig.clearCurrent();
                        UiAppConfig.getCurrent().addObserver(SignIn.this);
                        UiAppConfig.getCurrent().update();
                    }
                }
        ).start();
    }

    /**
     * Shows the message as an error with the default buttons.
     */
    public void displayMessage(String message)
    {
        MessageBox.show(this, message, MessageBox.DialogType.Default,
                MessageBox.DialogKind.Error);
    }

    @Override
    public void onSessionOpenSuccess(SessionOpenSuccessEventArgs e)
    {
        // A cancel made during the open is honoured: the session is shut and the flag cleared
        // instead of going on to go.
        if (signInCanceledByUser)
        {
            Session.Shut();
            signInCanceledByUser = false;
        }
        else
        {
            go();
        }
    }

    /**
     * Expiry needs no action while this screen is signing in.
     */
    @Override
    public void onSessionExpired()
    {
    }

    @Override
    public void onSessionOpenFailure(SessionOpenFailureEventArgs e)
    {
        // A cancel made during the open ends here with the session shut and the flag cleared,
        // without an error message.
        if (signInCanceledByUser)
        {
            Session.Shut();
            signInCanceledByUser = false;
        }
        else
        {
            closeSignInProcess();
            // The error text is built from the session error, a fallback message resource and a
            // context tag.
            String t = ErrorMessageBuilder.build(e.getError(), R.string.tosan_mb_errorMessage_on_session, "signin");
            MessageBox.show(this, t);
        }
    }

    @Override
    public void update(Observable observable, Object data)
    {
        // Only a Boolean from UiAppConfig is treated as a result. false shows an error whose
        // buttons both shut the session and re-enable the screen, and marks the load as failed.
        if (observable instanceof UiAppConfig && data instanceof Boolean)
        {
            Boolean isSuccess = (Boolean) data;
            if (!isSuccess)
            {
                String msg = getResources().getString(R.string.tosan_mb_get_config_error);
                MessageBox msgBox = MessageBox.show(
                        this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                msgBox.setPositiveClickHandler(
                        new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                Session.Shut();
                                closeSignInProcess();
                            }
                        }
                );
                msgBox.setNegativeClickHandler(
                        new View.OnClickListener()
                        {
                            public void onClick(View v)
                            {
                                Session.Shut();
                                closeSignInProcess();
                            }
                        }
                );
                _loadSuccess = false;
            }
        }
        // Every notification counts one load as done, whatever its data, and handover runs once
        // none remain.
        waitingQueue.dequeue();
        if (waitingQueue.isEmpty())
        {
            handover();
        }
    }

    private void handover()
    {
        // Waiting starts only when the load succeeded and the session is still open. A successful
        // load with a closed session does nothing here.
        if (_loadSuccess && Session.isOpen())
        {
            startActivity(new Intent(this, Waiting.class));
            closeSignInProcess();
            // Hidden rather than finished, so onResume can show this activity again when the user
            // returns.
            setVisible(false);
        }
        else if (!_loadSuccess)
        {
            // loading failed, can not go to waiting activity.
            String msg = getResources().getString(R.string.tosan_mb_waiting_load_failure);
            // After a failed load the message's positive button finishes this activity.
            MessageBox msgBox = MessageBox.show(
                    this, msg, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
            msgBox.setPositiveClickHandler(
                    new View.OnClickListener()
                    {
                        public void onClick(View v)
                        {
                            finish();
                        }
                    }
            );
        }
    }

    public String getServerUrl()
    {
        // Uses the Registry value when it is set and not empty, otherwise the resource default.
        String URL = Registry.getCurrent().getValue("serverurl");
        if (URL == null || URL.length() == 0)
        {
            URL = this.getResources().getString(R.string.usrConfig_server_url);
        }
        return URL;
    }

    private boolean syncOtpRequired()
    {
        return isSyncOppRequired;
    }

    private String getPassword()
    {
        // With OTP sync the first sync field is the password; otherwise the password field is.
        return syncOtpRequired() ? otbSyncFiled.get(0).getValue() : _txtPassword.getValue();
    }

    private String getPassword2()
    {
        // The second sync field when OTP sync is on, otherwise null.
        return syncOtpRequired() ? otbSyncFiled.get(1).getValue() : null;
    }

    @Override
    public boolean validate()
    {
        // The secret-code check runs first, and && short-circuits, so super.validate runs only
        // when no code matched.
        return !new SecretCode(_txtUsername.getValue()).handel() && super.validate();
    }

    /**
     * widthPixels divided by xdpi gives the width in inches. Below 1.9 inches the full width is
     * used, above 2.6 it is 2.2 inches and otherwise 2.1 inches, converted to pixels. Example:
     * 1080 px at 400 dpi is 2.7 inches, so the width is 2.2 × 400 = 880 px.
     */
    private int calculateScreenWidth()
    {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        double screenInches = displaymetrics.widthPixels / displaymetrics.xdpi;
        int lockScreenWidth;
        if (screenInches < 1.9)
        {
            logger.info("normal size");
            lockScreenWidth = displaymetrics.widthPixels;
        }
        else if (screenInches > 2.6)
        {
            logger.info("large size");
            lockScreenWidth = ((int) (2.2 * displaymetrics.xdpi));
        }
        else
        {
            logger.info("small size");
            lockScreenWidth = ((int) (2.1 * displaymetrics.xdpi));
        }
        return lockScreenWidth;
    }

    /**
     * Counter of pending loads; isEmpty is true when every enqueue has been matched by a dequeue.
     */
    private final class WaitingQueue
    {
        private int _actionsInQueue = 0;

        public void enqueue()
        {
            _actionsInQueue++;
        }

        public void dequeue()
        {
            _actionsInQueue--;
        }

        public boolean isEmpty()
        {
            return _actionsInQueue == 0;
        }
    }

    /**
     * Checks the trimmed username against three codes, ignoring case, and runs the matching action
     * on the server URL in the Registry. Every matched code returns true, which stops sign-in.
     */
    private class SecretCode
    {
        private static final String SHOW_URL = "+tosanAppShow";
        private static final String RESTORE_URL = "+tosanAppRestore";
        private static final String SET_URL_PREFIX = "+tosanAppSet:";
        /**
         * Lower-case form used for matching; setURL reuses it to hold the URL it extracts.
         */
        private String TEXT;
        /**
         * Trimmed input with its case kept, so the URL after the set prefix is taken unchanged.
         */
        private final String RAW;

        SecretCode(String txt)
        {
            RAW = txt.trim();
            TEXT = RAW.toLowerCase();

        }

        // execute secret codes.
        private boolean handel()
        {
            // The show and restore codes need an exact match and the set code a prefix match; any
            // other text returns false.
            return TEXT.equals(SHOW_URL.toLowerCase()) ? showURL() :
                    TEXT.equals(RESTORE_URL.toLowerCase()) ? restoreURL() :
                            TEXT.startsWith(SET_URL_PREFIX.toLowerCase()) ? setURL() : false;
        }

        private boolean showURL()
        {
            // Uses the same fallback as getServerUrl, so the toast shows the URL a sign-in would
            // use.
            String URL = Registry.getCurrent().getValue("serverurl");
            if (URL == null || URL.length() == 0)
            {
                URL = SignIn.this.getResources().getString(R.string.usrConfig_server_url);
            }
            Toast.popup(SignIn.this,
                    SignIn.this.getResources().getString(R.string.pg_signIn_showURL) + URL
            );
            return true;
        }

        private boolean setURL()
        {
            // Cuts the prefix from RAW by the constant's length; this works because TEXT matched
            // the same prefix, differing only in case.
            TEXT = RAW.substring(SET_URL_PREFIX.length());
            if (TEXT.startsWith("http://") || TEXT.startsWith("https://"))
            {
                Registry.getCurrent().setValue("serverurl", TEXT);
                Toast.popup(SignIn.this, SignIn.this.getResources().getString(R.string.pg_signIn_setURL) +
                                Registry.getCurrent().getValue("serverurl")
                );
                // Reloads the log config so it follows the new server URL.
                new LogConfigLoader().execute();
            }
            else
            {
                Toast.popup(
                        SignIn.this,
                        SignIn.this.getResources().getString(R.string.pg_signIn_setURL_wrong_IP)
                );
            }
            // Returns true even when the URL is rejected, so the input never reaches sign-in.
            return true;
        }

        private boolean restoreURL()
        {
            // Puts the resource default URL back into the Registry and confirms this with a toast.
            Registry.getCurrent().setValue("serverurl",
                    SignIn.this.getResources().getString(R.string.usrConfig_server_url)
            );
            Toast.popup(SignIn.this,
                    SignIn.this.getResources().getString(R.string.pg_signIn_restoreURL)
            );
            return true;
        }

    }
}
