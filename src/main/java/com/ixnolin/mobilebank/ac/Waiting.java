package com.ixnolin.mobilebank.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.telvavex.android.widget.TextView;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mb.App;
import com.ixnolin.mobilebank.AppConfig;
import com.ixnolin.mobilebank.R;

import java.util.Observable;
import java.util.Observer;

import net.gartavex.Registry;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.ContactRepository;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.PaymentServiceRepository;
import net.gartavex.objectmodel.TopupOperatorRepository;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Displays while the application loads its deposit, card, loan, payment service, topup and contact lists.
 */
@SuppressWarnings("NullableProblems")
public final class Waiting extends FormActivity implements Observer {

    private static final Logger logger = LoggerFactory.getLogger(Waiting.class);
    private WaitingQueue waitingQueue;
    private TextView _progressText;

    private boolean _loadSuccess = true;
    private boolean _handedOver;

    /**
     * Called when the activity is starting.  This is where most initialization
     * should go
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_waiting);

        findViewById(R.id.bnSignOut).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        final String appName = getResources().getString(R.string.app_confirmation_on_exit);
                        MessageBox messageBox = MessageBox.show(Waiting.this,
                                appName, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
                        messageBox.setPositiveClickHandler(new View.OnClickListener(){
                            public void onClick(View v) {
                                //clearing all session data and close the session
                                App.getCurrent().shutdown();
                            }
                        });
                    }
                });

        // Each load increments this counter before it starts its update, and each repository
        // notification decrements it. handover runs when the counter returns to zero.
        waitingQueue = new WaitingQueue();

        final Thread getListsThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // held until every load below is started, so an early reply can not empty the queue
                waitingQueue.enqueue();
                // A list is loaded only when configuration enables it and its repository is still
                // empty. The card list also has to be refreshable.
                if (UiAppConfig.getCurrent().isDepositListIsAvailable() && DepositRepository.getCurrent().count() == 0) {
                    // The count is raised before the observer is attached and the update begins,
                    // so the notification's decrement always has a matching increment.
                    waitingQueue.enqueue();
                    DepositRepository.getCurrent().addObserver(Waiting.this);
                    DepositRepository.getCurrent().update();
                }
                if (UiAppConfig.getCurrent().isCardLisAvailable() && UiAppConfig.getCurrent().isCardListRefreshable() && CardRepository.getCurrent().count() == 0) {
                    waitingQueue.enqueue();
                    CardRepository.getCurrent().addObserver(Waiting.this);
                    CardRepository.getCurrent().update();
                }
                if (UiAppConfig.getCurrent().isLoanListIsAvailable() && LoanRepository.getCurrent().count() == 0) {
                    waitingQueue.enqueue();
                    LoanRepository.getCurrent().addObserver(Waiting.this);
                    LoanRepository.getCurrent().update();
                }
                if (UiAppConfig.getCurrent().isPaymentServiceIsAvailable() && PaymentServiceRepository.getCurrent().count() == 0) {
                    waitingQueue.enqueue();
                    PaymentServiceRepository.getCurrent().addObserver(Waiting.this);
                    PaymentServiceRepository.getCurrent().update();
                }
                if (UiAppConfig.getCurrent().isTopupIsAvailable() && TopupOperatorRepository.getCurrent().count() == 0) {
                    waitingQueue.enqueue();
                    TopupOperatorRepository.getCurrent().addObserver(Waiting.this);
                    TopupOperatorRepository.getCurrent().update();
                }

                // When nothing was queued, no notification will ever arrive, so this is the only
                // place the screen is left.
                waitingQueue.dequeue();
                if (waitingQueue.isEmpty()) {
                    //if there is nothing worth loading, hand over the application to the user
                    handover();
                }
            }
        });


        // Unlike the full load, this refreshes the topup list whenever topup is enabled, even if
        // the repository already holds entries.
        final Thread getTopupListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                 if (UiAppConfig.getCurrent().isTopupIsAvailable() ) {
                     waitingQueue.enqueue();
                     TopupOperatorRepository.getCurrent().addObserver(Waiting.this);
                     TopupOperatorRepository.getCurrent().update();
                 }

                waitingQueue.dequeue();
                if (waitingQueue.isEmpty()) {
                    //if there is nothing worth loading, hand over the application to the user
                    handover();
                }
            }
        });


        final Thread getContactListThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Contacts are queued without a configuration check. This thread is started only
                // for user/password sessions.
                ContactRepository.getCurrent().addObserver(Waiting.this);
                ContactRepository.getCurrent().update();
            }
        });

        // The progress text is hidden initially. Later notifications only change its string.
        _progressText = (TextView) findViewById(R.id.waiting_progressText);
        _progressText.setString(getMessage(R.string.tosan_mb_waiting_loding, R.string.tosan_mb_waiting_please_wait));
        _progressText.setVisibility(View.GONE);

        // The contact load runs alongside whichever branch below is taken and shares the same
        // counter with it.
        if (Session.getCurrent().getSessionType() == Session.SessionType.UserPasswordLogin) {
            waitingQueue.enqueue();
            getContactListThread.start();
        }


        //check if the application is opened for the first time just for all lists
        if (!AppConfig.getFirstTime() && Session.getCurrent().getSessionType() == Session.SessionType.UserPasswordLogin) {
            // A full list load happens only while the first-time flag for this session type is
            // still false; handover sets it to true.
            getListsThread.start();

            //check if the application is opened for the first time following using of card for login
        } else if (!AppConfig.getFirstTimeForCardLogin() && Session.getCurrent().getSessionType() == Session.SessionType.NoLogin) {
            getListsThread.start();
            //check if the similar time for the last application opening, in less than than 6 hours, there is no need to update the topup list
        } else if (Registry.getCurrent().getValue("topuplistlastrefresh") != null && Long.valueOf(Registry.getCurrent().getValue("topuplistlastrefresh")) >= System.currentTimeMillis() - 21600000L ) {
            // The stored value is parsed as epoch milliseconds and must be numeric. 21600000 ms is
            // 6 hours, so a refresh stored at 10:00 skips the topup reload until 16:00.
            if (waitingQueue.isEmpty()) {
                handover();
            }
        //else update the topup operator list
        }else{
            // held until the topup load is started, so an early contact reply can not empty the queue
            waitingQueue.enqueue();
            getTopupListThread.start();
        }


    }

    protected void onStart() {
        logger.debug("Activity is starting.");
        super.onStart();
    }

    protected void onResume() {
        logger.debug("Activity is resuming.");
        super.onResume();
    }

    protected void onPause() {
        logger.debug("Activity is pausing.");
        super.onPause();
    }

    protected void onStop() {
        logger.debug("Activity is stopping.");
        super.onStop();
    }

    protected void onRestart() {
        logger.debug("Activity is restarting.");
        super.onRestart();
    }

    protected void onDestroy() {
        logger.debug("Activity is destroying.");
        DepositRepository.getCurrent().deleteObserver(this);
        CardRepository.getCurrent().deleteObserver(this);
        LoanRepository.getCurrent().deleteObserver(this);
        PaymentServiceRepository.getCurrent().deleteObserver(this);
        TopupOperatorRepository.getCurrent().deleteObserver(this);
        ContactRepository.getCurrent().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Notifies the object of changes in its monitored objects.
     *
     * @param observable The repository whose data has changed.
     * @param eventArgs  The event data associated with the change.
     */
    public void update(Observable observable, Object eventArgs) {
        // notifications arrive on worker threads: handle them on the UI thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final Observable source = observable;
            final Object args = eventArgs;
            runOnUiThread(new Runnable() {
                public void run() {
                    update(source, args);
                }
            });
            return;
        }
        // A failure notification leaves the text unchanged but still reaches the decrement below,
        // so a failed load counts as finished.
        if (observable instanceof DepositRepository) {
            if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {
                    _progressText.setString(getMessage(R.string.tosan_mb_waiting_deposit_processed, R.string.tosan_mb_waiting_still_loading));
            }
        }
        if (observable instanceof CardRepository) {
            if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {
                _progressText.setString(getMessage(R.string.tosan_mb_waiting_card_processed, R.string.tosan_mb_waiting_still_loading));
            }
        }
        if (observable instanceof LoanRepository) {
            if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {
                _progressText.setString(getMessage(R.string.tosan_mb_waiting_loan_processed, R.string.tosan_mb_waiting_still_loading));
            }
        }
        if (observable instanceof PaymentServiceRepository) {
                if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {
                _progressText.setString(getMessage(R.string.tosan_mb_waiting_paymentService_processed, R.string.tosan_mb_waiting_handover));
                }
        }
        if (observable instanceof TopupOperatorRepository) {
            if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {
                _progressText.setString(getMessage(R.string.tosan_mb_waiting_still_loading, R.string.tosan_mb_waiting_handover));
            }
        }
        if (observable instanceof ContactRepository) {
            if (!(eventArgs instanceof ChangeNotifyAvecFailure)) {
                // Whether the message says "get" or "update" contacts depends on whether a
                // contacts hash is already stored.
                if(Registry.getCurrent().getValue("mobileContactsHash") == null)
                    _progressText.setString(getMessage(R.string.tosan_mb_waiting_get_contacts, R.string.tosan_mb_waiting_handover));
                else
                    _progressText.setString(getMessage(R.string.tosan_mb_waiting_update_contacts, R.string.tosan_mb_waiting_handover));
            }
        }

        // a card-only session is refused the customer's lists and goes on without them
        if (eventArgs instanceof ChangeNotifyAvecFailure && Session.getCurrent().getSessionType() == Session.SessionType.UserPasswordLogin) {
            _loadSuccess = false;
        }
        // The counter is decremented for every notification, whichever repository sent it and
        // whether or not it reports a failure.
        waitingQueue.dequeue();
        if (waitingQueue.isEmpty()) {
            handover();
        }
    }

    /**
     * This joins two resource strings with a newline, for example "Loading" and "Please wait" give
     * "Loading\nPlease wait".
     */
    private String getMessage(int aId, int bId) {
        return getResources().getString(aId) + "\n"
                + getResources().getString(bId);
    }

    private void handover() {
        // the loads report on worker threads: hand over once, on the UI thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    handover();
                }
            });
            return;
        }
        if (_handedOver)
            return;
        _handedOver = true;
        if (_loadSuccess) {
            //set that the application was opened for the first time for card log in
            if (Session.getCurrent().getSessionType() == Session.SessionType.NoLogin) {
                // Setting the flag to true makes later card-login launches skip the full list load
                // in onCreate.
                AppConfig.setFirstTimeForCardLogin(true);
            //set that the application was opened for the first time for all lists
            } else if (Session.getCurrent().getSessionType() == Session.SessionType.UserPasswordLogin) {
                // Setting this flag to true makes later user/password launches skip the full list
                // load in onCreate.
                AppConfig.setFirstTime(true);
            }
            startActivity(new Intent(this, NavigationDrawer.class));
            // Finishing here keeps Back from returning to this loading screen.
            finish();
            return;
        } else {
            final String str = getResources().getString(R.string.tosan_mb_waiting_load_failure);
            MessageBox messageBox = MessageBox.show(
                    this, str, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
            messageBox.setPositiveClickHandler(new View.OnClickListener() {
                public void onClick(View v) {
                    // On a load failure, the screen closes only after the user acknowledges the
                    // error dialog.
                    finish();
                }
            });
        }
    }

    // Counts the list loads that are still pending.
    private final class WaitingQueue {

        /**
         * This is a plain count of pending loads and holds no items. It reaches zero when every
         * enqueue has been matched by a dequeue.
         */
        private int _actionsInQueue;

        public WaitingQueue() {
            _actionsInQueue = 0;
        }

        public synchronized void enqueue() {
            _actionsInQueue++;
        }

        public synchronized void dequeue() {
            _actionsInQueue--;
        }

        public synchronized boolean isEmpty() {
            return _actionsInQueue == 0;
        }
    }

}
