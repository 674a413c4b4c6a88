/*
 * Entry screen. When a session is already logged in, it initializes the app, opens the activity
 * class whose name the app supplies, falls back to SignIn on any failure, and finishes itself.
 * Otherwise it initializes, shows the splash layout and leaves the next step to a click listener
 * and a background thread.
 */
package com.ixnolin.mb.cards;

import app.bank.request.SessionManager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnolin.mb.App;
import com.ixnolin.mb.LayoutIds;
import com.ixnolin.mb.ViewIds;

public final class Splash extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean loggedIn = SessionManager.isLoggedIn();
        if (loggedIn) {
            Class<?> nextActivity;
            try {
                App.getInstance().initialize();
                nextActivity = Class.forName(App.getInstance()
                        .getStartActivityName());
            } catch (Throwable t) {
                nextActivity = SignIn.class;
            }
            Intent intent = new Intent(this, nextActivity);
            startActivity(intent);
            // Finishing here keeps Splash out of the back stack once the next screen is open.
            finish();
        } else {
            App.getInstance().initialize();
            setContentView(LayoutIds.splash);
            View clickable = findViewById(ViewIds.splashView);
            clickable.setOnClickListener(new SplashClickListener(this));
            Thread thread = new Thread(new SplashRunnable(this));
            thread.start();
        }
    }
}
