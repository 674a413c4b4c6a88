/*
 * Launch screen that either returns to an open session or shows the splash and waits. With an open
 * session, it reflectively starts the activity class named by the app's last-activity value, falls
 * back to SignIn on any failure, and finishes. Without one, it shows the splash layout and
 * runSplash sleeps for a configured delay on a worker thread, then opens SignIn if the app is
 * ready or reveals an overlay that shuts the app down when tapped.
 */
package com.ixnolin.mobilebank.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.R;

import net.gartavex.exchange.Session;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * نمایش‌گر آرمِ برنامه در هنگام آماده‌سازی
 * <p/>
 */
public final class Splash extends Activity {

    private static final Logger logger = LoggerFactory.getLogger(Splash.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        if (Session.isOpen()) {

            Class<?> activityToStart;
            try {
                App.getCurrent().forceLocale();
                // Class.forName throws for a null or unknown name; catching Throwable covers both,
                // and also any failure from forceLocale, and sends the user to SignIn.
                activityToStart = Class.forName(App.getCurrent().getLastActivity());
                logger.debug("last activity is {}",activityToStart.getName());
            } catch (Throwable t) {
                activityToStart = SignIn.class;
                logger.debug("Can`t find last Activity. Error is: ", t);
            }

            Intent intent = new Intent(this, activityToStart);
            startActivity(intent);
            // Finishing here means Back from the started activity does not land on the splash.
            finish();

        } else {
            App.getCurrent().forceLocale();

            setContentView(R.layout.act_splash);
            // The listener is attached up front; runSplash makes the overlay visible only when the
            // app is not ready after the delay.
            findViewById(R.id.myOverlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    App.getCurrent().shutdown();
                }
            });

            runSplash();
        }
    }


    @Override
    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    @Override
    protected void onResume() {
        logger.debug("Activity is resuming.");
        super.onResume();
    }

    @Override
    protected void onPause() {
        logger.debug("Activity is pausing.");
        super.onPause();
    }

    @Override
    protected void onStop() {
        logger.debug("Activity is stopping.");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        logger.debug("Activity is restarting.");
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        logger.debug("Activity is destroying.");
        super.onDestroy();
    }

    private void runSplash() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The delay comes from an integer resource, in milliseconds, and the sleep
                    // runs on the worker thread so the UI thread is not blocked.
                    Thread.sleep(Splash.this.getBaseContext().getResources().getInteger(R.integer.appConfig_ui_splash_ac_delay));
                    if (App.getCurrent().isReady()) {

                        startActivity(new Intent(getApplicationContext(), SignIn.class));
                        finish();

                    } else {
                        // View changes must happen on the UI thread, so the overlay is shown
                        // through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Splash.this.findViewById(R.id.myOverlay).setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } catch (Throwable t) {
                }
            }
        }).start();
    }
}
