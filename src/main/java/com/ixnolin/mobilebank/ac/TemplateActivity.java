/*
 * Base activity for screens that need a toolbar and a live banking session. setupActionBar finds
 * the toolbar in the current layout, makes it the action bar and sets its title to scroll. While
 * the activity is resumed it is registered as a session event handler, and onPause removes it.
 * Confirmed exit, idle expiry and a missing session all shut the session and start SignIn with
 * FLAG_ACTIVITY_CLEAR_TOP, so activities above it in the task are closed.
 */
package com.ixnolin.mobilebank.ac;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;

import java.lang.reflect.Field;

import net.gartavex.exchange.Session;
import net.gartavex.exchange.SessionEventHandler;
import net.gartavex.exchange.SessionOpenFailureEventArgs;
import net.gartavex.exchange.SessionOpenSuccessEventArgs;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
 * Contains code required by most activities: toolbar setup and session handling.
 */
public class TemplateActivity extends BaseActivity implements SessionEventHandler {

    private static final Logger logger = LoggerFactory.getLogger(TemplateActivity.class);

    /**
     * Stays null until setupActionBar runs, so getToolbar returns null before that call.
     */
    private Toolbar toolbar;

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Call after setContentView with a layout containing R.id.toolbar. The field must be assigned
     * before the title scroll is set up, because setMarqueeAnimationToTitle reads the field's
     * class.
     */
    public void setupActionBar() {
        //use the Toolbar as the action bar.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setMarqueeAnimationToTitle(toolbar);
    }

    /**
     * When no session exists, this also shuts down and opens the sign-in screen as a side effect,
     * then reports true so callers treat the user as card-only.
     */
    public boolean isCardLogin() {
        if (Session.getCurrent() != null)
            return (Session.SessionType.NoLogin.equals(Session.getCurrent().getSessionType()));
        else {
            logger.error("Session is null");
            goToSignInActivity();
            return true;
        }
    }

    // Asks the user to confirm exiting; on confirmation the session is
    // closed and the sign-in screen is shown.
    protected void exit() {
        final String appName = getResources().getString(R.string.app_confirmation_on_exit);
        MessageBox messageBox = MessageBox.show(this,
                appName, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
        messageBox.setPositiveClickHandler(new View.OnClickListener() {
            public void onClick(View v) {
                logger.debug("user decides to exit the app!");
                goToSignInActivity();
            }
        });
    }

    /**
     * Shuts the current session before navigating, so the sign-in screen always starts without a
     * session.
     */
    private void goToSignInActivity() {
        logger.debug("goToSignInActivity is called");
        Session.Shut();
        Intent signInIntent = new Intent(TemplateActivity.this, SignIn.class);
        signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(signInIntent);
    }

    /**
     * The idle check runs before the handler is registered, so an expired activity never
     * subscribes to session events.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //        noinspection ConstantConditions
        App.getCurrent().setLastActivity(this.getClass().getName());

        //check the time after the last activity visibility was changed
        if (isTimeOver())
            onSessionExpired();
        else {
            //add event handler for session events
            if (Session.isOpen())
                Session.getCurrent().addEventHandler(this);
        }
    }

    /** The bank's time in the background (mobileAppTimeAtBackGroundInSeconds) where it gives one. */
    @Override
    protected long getIdleLimit() {
        // A configured value of zero or below falls back to the base class limit. For example, 0
        // gives super.getIdleLimit(), and 300000 gives 300000 ms.
        long bankLimit = UiAppConfig.getCurrent().getTimeAtBackGroundInMiliSeconds();
        return bankLimit > 0 ? bankLimit : super.getIdleLimit();
    }

    @Override
    protected void onPause() {
        super.onPause();

        //store the current time as last visibility change time
        setChangeVisibilityTime();

        // Pairs with the registration in onResume, so only the visible activity receives session
        // callbacks.
        if (Session.isOpen())
            Session.getCurrent().removeEventHandler(this);
    }

    /**
     * Neither open outcome needs handling here; subclasses may override these callbacks.
     */
    @Override
    public void onSessionOpenSuccess(SessionOpenSuccessEventArgs sessionOpenSuccessEventArgs) {
    }

    @Override
    public void onSessionOpenFailure(SessionOpenFailureEventArgs sessionOpenFailureEventArgs) {
    }

    @Override
    public void onSessionExpired() {
        logger.debug("session has expired!");
        try {
            // The check is taken before isCardLogin, because on a null session that call already
            // navigates to sign-in. Returning early then avoids starting SignIn twice.
            boolean hadSession = Session.getCurrent() != null;
            if (!isCardLogin()) {
                Toast.popup(this.getBaseContext(), this.getResources().getString(R.string.tosan_mb_session_expired_toast_a));
                Toast.popup(this.getBaseContext(), this.getResources().getString(R.string.tosan_mb_session_expired_toast_b), 1);
            }
            if (!hadSession)
                return;
            Session.Shut();

            Intent signInIntent = new Intent(TemplateActivity.this, SignIn.class);
            signInIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(signInIntent);

        } catch (Throwable t) {
            // Any failure during expiry handling is shown to the user as a toast instead of being
            // thrown out of the callback.
            Toast.popup(this.getBaseContext(), t.toString());
        }
    }

    public void setMarqueeAnimationToTitle(Toolbar localToolbar){
        try {
            // Reads Toolbar's private title view through reflection. If the field is absent, the
            // catch blocks below log the error and the title stays static.
            final Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView title = (TextView) f.get(localToolbar);
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // A repeat limit of -1 keeps the marquee scrolling indefinitely.
            title.setMarqueeRepeatLimit(-1);
            // A marquee only animates while its view is selected, so this line starts the
            // scrolling.
            title.setSelected(true);
        }
        catch (NoSuchFieldException e) {
            logger.error("Feild not found",e);
        }
        catch (IllegalAccessException e) {
            logger.error("Illegal Access Exception",e);
        }
        catch (Exception e){
            logger.error("Exception occurred!",e);
        }
    }
}
