/*
 * Shows one card, picked by the "KeyNameCornId" extra, as tabs: an information tab with balances
 * and the block and change-PIN actions, and a statements tab when the app configuration allows it.
 * The activity observes the Card and passes each change notification on by property name:
 * "Balance" goes to the information tab and "Statement" goes to the statements tab. Each tab's
 * refresh asks the card to update its property, showing CardSecurityChecker first when the card is
 * not accessible, and turns the spinner on. The later notification turns the spinner off and
 * either redraws the tab or shows the error. Blocking sends a hot-card request through the shared
 * Session, and on success the card is removed from CardRepository.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.TabActivity;
import com.ixnolin.mobilebank.ac.dialogs.CardSecurityChecker;
import com.ixnolin.mobilebank.adapters.StatementAdapter;
import com.ixnolin.mobilebank.fragments.TabFragment;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.exchange.ExchangeSubscriber;
import net.gartavex.exchange.ExchangeTask;
import net.gartavex.exchange.ExchangeTaskAvecFailure;
import net.gartavex.exchange.ExchangeTaskAvecSuccess;
import net.gartavex.exchange.RequestFactory;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.Card;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.Statement;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns the two tab fragments and forwards the card's change notifications to them. The card itself
 * is resolved once in onCreate.
 */
public final class CardInfo extends TabActivity implements Observer {

    private static final Logger logger = LoggerFactory.getLogger(CardInfo.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        // With no extras at all, the activity finishes at once and builds no tabs.
        if (getIntent().getExtras() != null) {
            final Bundle params = getIntent().getExtras();

            if (params.containsKey("KeyNameCornId")) {
                // _Corn stays null when the key is missing or the repository returns no card for
                // the id, and the check below then finishes the activity.
                _Corn = CardRepository.getCurrent().get(params.getInt("KeyNameCornId"));
            }
            if (_Corn == null) {
                finish();
                return;
            }
            setTitle(_Corn.getNumber());

            // Paired with deleteObserver in onDestroy; without it the card's observer list would
            // keep a reference to this activity after it is destroyed.
            _Corn.addObserver(this);

            // Each tab receives the card id, not the card, and resolves it again through
            // CardRepository in its newInstance.
            cardInformation = CardInformation.newInstance(_Corn.getId(), getResources().getString(R.string.act_card_page_a_infoView_title));
            getTabLayoutAdapter().add(cardInformation);

            // When statements are disabled, cardStatement stays null, so update() must test it
            // before forwarding "Statement" notifications.
            if (UiAppConfig.getCurrent().isCardStatementsIsAvailable()) {
                cardStatement = CardStatement.newInstance(_Corn.getId(), getResources().getString(R.string.act_card_page_b_infoView_title));
                getTabLayoutAdapter().add(cardStatement);
            }

            // init() is called only after every tab has been added to the adapter.
            init();
        } else finish();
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

        // _Corn can be null here when onCreate finished early because no card was found.
        if (_Corn != null) _Corn.deleteObserver(this);
    }

    /* region Logic */

    @Override
    public void update(Observable observable, Object obj) {

        // A notification without an argument is ignored. Any other argument is cast to
        // ChangeNotifyEventArgs, so the card must notify with that type or the cast throws.
        if (obj != null) {
            final ChangeNotifyEventArgs changeNotifyEventArgs = (ChangeNotifyEventArgs) obj;

            // cardInformation always exists once onCreate gets past its checks. Property names
            // other than "Balance" and "Statement" are dropped.
            if (changeNotifyEventArgs.getPropertyName().equals("Balance")) {
                cardInformation.onChange(changeNotifyEventArgs);

            } else if (cardStatement != null && changeNotifyEventArgs.getPropertyName().equals("Statement")) {
                cardStatement.onChange(changeNotifyEventArgs);
            }
        }
    }

    /* endregion */

    /* region Cards Details View Page */

    public static class CardInformation extends TabFragment implements Refreshable {

        /**
         * Builds the tab with its title and the card looked up by id. The card is kept in a plain
         * field and must be set before onCreateView reads it.
         */
        public static CardInformation newInstance(int id, String title) {

            CardInformation cardInformation = new CardInformation();
            cardInformation.setTitle(title);
            cardInformation.setCorn(CardRepository.getCurrent().get(id));
            return cardInformation;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Adds this tab's refresh, block and change-password items to the activity's options
            // menu.
            setHasOptionsMenu(true);

            fragmentView = inflater.inflate(R.layout.frag_layout_card_information, container, false);
            swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
            // Pull-to-refresh runs the same refresh() as the menu item, including the security
            // check.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    refresh();
                }
            });

            ((LableValue) fragmentView.findViewById(R.id.aaName)).setValue(corn.getName());
            ((LableValue) fragmentView.findViewById(R.id.aaNumber)).setValue(corn.getNumber());

            // Amounts are formatted by Decorator.decorate. onChange rewrites these three values
            // but not the name or number, so any new balance field added here must be updated
            // there too.
            String withdrawable = Decorator.decorate(corn.getWithdrawable());
            ((LableValue) fragmentView.findViewById(R.id.aaWithdrawable)).setValue(withdrawable);

            String netDeposited = Decorator.decorate(corn.getNetDeposited());
            ((LableValue) fragmentView.findViewById(R.id.aaNetDeposited)).setValue(netDeposited);

            ((LableValue) fragmentView.findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(corn.getUpdatedAt()));

            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            inflater.inflate(R.menu.menu_refresh_block_changepassword, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            boolean handled;
            final int itemId = item.getItemId();

            // Refresh, block and change password are handled here; home finishes the whole
            // activity, not just this tab.
            if (itemId == R.id.action_refresh) {
                refresh();
                handled = true;

            } else if (itemId == android.R.id.home) {
                getActivity().finish();
                handled = true;

            } else if (itemId == R.id.action_block) {
                // When the card is not accessible, blocking needs two confirmations: this warning
                // box, then CardSecurityChecker. The request is sent only from the checker's own
                // click handler.
                MessageBox messageBox = MessageBox.show(
                        (BaseActivity) getActivity(),
                        getResources().getString(R.string.act_card_mg_block),
                        MessageBox.DialogType.OkeyCancel,
                        MessageBox.DialogKind.Warning);

                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!corn.isAccessible()) {
                            final CardSecurityChecker cardSecurityChecker = CardSecurityChecker.show((BaseActivity) getActivity(), corn);

                            cardSecurityChecker.setOnClickHandler(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final CardSecurityChecker cardSecurityChecker = (CardSecurityChecker) v;

                                    // This branch builds the hot-card request from the card the
                                    // checker returns rather than from corn. The result comes back
                                    // to exchangeSubscriber below.
                                    final ExchangeTask et = new ExchangeTask(exchangeSubscriber,
                                            RequestFactory.getHotCardRequest(cardSecurityChecker.getCard()));

                                    Session.getCurrent().runExchangeTaskAsync(et);
                                    // The spinner stays on until exchangeSubscriber's success or
                                    // failure callback turns it off.
                                    swipeRefreshLayout.setRefreshing(true);
                                }
                            });
                        } else {
                            final ExchangeTask et = new ExchangeTask(exchangeSubscriber,
                                    RequestFactory.getHotCardRequest(corn));

                            Session.getCurrent().runExchangeTaskAsync(et);
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    }
                });
                handled = true;

            } else if (itemId == R.id.action_changepassword) {
                // Changing the PIN follows the same confirm-then-check path, but opens CardPin
                // with the card id instead of sending a request.
                MessageBox messageBox = MessageBox.show(
                        (BaseActivity) getActivity(),
                        getResources().getString(R.string.act_card_mg_change_password),
                        MessageBox.DialogType.OkeyCancel,
                        MessageBox.DialogKind.Warning);

                messageBox.setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!corn.isAccessible()) {
                            CardSecurityChecker cardSecurityChecker = CardSecurityChecker.show((BaseActivity) getActivity(), corn);

                            cardSecurityChecker.setOnClickHandler(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CardSecurityChecker cardSecurityChecker = (CardSecurityChecker) v;

                                    final Intent intent = new Intent(getActivity(), CardPin.class);
                                    intent.putExtra("KeyNameCornId", cardSecurityChecker.getCard().getId());
                                    startActivity(intent);
                                }
                            });
                        } else {
                            final Intent intent = new Intent(getActivity(), CardPin.class);
                            intent.putExtra("KeyNameCornId", corn.getId());
                            startActivity(intent);
                        }
                    }
                });
                handled = true;

            } else handled = super.onOptionsItemSelected(item);

            return handled;
        }

        /**
         * Called by the activity for "Balance" notifications. The spinner stops in both cases; a
         * failure shows a snackbar built with ErrorMessageBuilder, and a success rereads the
         * values from the card.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs changeNotifyEventArgs) {

            swipeRefreshLayout.setRefreshing(false);

            if (changeNotifyEventArgs instanceof ChangeNotifyAvecFailure) {
                final String error = ErrorMessageBuilder.build(changeNotifyEventArgs, "card");
                final Snackbar snackbar = Snackbar.make(getView(), error, Snackbar.LENGTH_LONG);
                snackbar.show();

            } else {
                String withdrawable = Decorator.decorate(corn.getWithdrawable());
                ((LableValue) fragmentView.findViewById(R.id.aaWithdrawable)).setValue(withdrawable);

                String netDeposited = Decorator.decorate(corn.getNetDeposited());
                ((LableValue) fragmentView.findViewById(R.id.aaNetDeposited)).setValue(netDeposited);

                ((LableValue) fragmentView.findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(corn.getUpdatedAt()));
            }
        }

        /* region View */

        private SwipeRefreshLayout swipeRefreshLayout;

        /* endregion */

        /* region Data */

        private Card corn;

        /**
         * Public, unlike CardStatement.setCorn, though newInstance is the only caller shown.
         */
        public void setCorn(Card corn) {
            this.corn = corn;
        }

        private View fragmentView;

        /* endregion */

        /* region Logic */

        @Override
        public void refresh() {

            // The spinner is turned off first so that it does not run while the security dialog
            // waits for input. It is turned on only after an update has actually been requested.
            swipeRefreshLayout.setRefreshing(false);

            if (!corn.isAccessible()) {
                final CardSecurityChecker cardSecurityChecker = CardSecurityChecker.show((BaseActivity) getActivity(), corn);

                cardSecurityChecker.setOnClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CardSecurityChecker cardSecurityChecker = (CardSecurityChecker) v;
                        // The activity forwards the resulting "Balance" notification to onChange,
                        // which stops the spinner.
                        cardSecurityChecker.getCard().update("Balance");
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            } else {
                corn.update("Balance");
                swipeRefreshLayout.setRefreshing(true);
            }
        }

        /**
         * Receives the hot-card result. Because isStillWillingToExchange always returns true, the
         * result can arrive after the fragment has left its activity, which is why both callbacks
         * test getActivity().
         */
        ExchangeSubscriber exchangeSubscriber = new ExchangeSubscriber() {

            @Override
            public boolean isStillWillingToExchange() {

                return true;
            }

            @Override
            public void exchangedAvecSuccess(ExchangeTaskAvecSuccess exchangeTaskAvecSuccess) {

                swipeRefreshLayout.setRefreshing(false);
                // The card leaves CardRepository as soon as blocking succeeds. The activity
                // finishes only when the user presses OK on the message box; a screen already
                // left shows nothing.
                CardRepository.getCurrent().remove(corn);
                if (getActivity() == null)
                    return;

                // The activity finishes only from the OK handler, so the user sees the
                // confirmation before the screen closes.
                String message = getResources().getString(R.string.tosan_mb_message_on_card_block_success);
                MessageBox.show((BaseActivity) getActivity(), message).setPositiveClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeRefreshLayout.setRefreshing(false);
                        getActivity().finish();
                    }
                });
            }

            @Override
            public void exchangedAvecFailure(ExchangeTaskAvecFailure exchangeTaskAvecFailure) {

                swipeRefreshLayout.setRefreshing(false);
                if (getActivity() == null)
                    return;

                // The builder is given the exchange error, a fallback block-failure text and the
                // "card" context.
                final String error = ErrorMessageBuilder.build(
                        exchangeTaskAvecFailure.getError(),
                        getResources().getString(R.string.tosan_mb_message_on_card_block_failure),
                        "card");

                MessageBox.show((BaseActivity) getActivity(), error, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
            }
        };
    }

    /* endregion */

    /* region Card Statements View Page */

    public static class CardStatement extends TabFragment implements Refreshable {

        /**
         * Same construction as CardInformation.newInstance: the title plus the card resolved from
         * CardRepository by id.
         */
        public static CardStatement newInstance(int id, String title) {

            CardStatement cardStatement = new CardStatement();
            cardStatement.setTitle(title);
            cardStatement.setCorn(CardRepository.getCurrent().get(id));
            return cardStatement;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            setHasOptionsMenu(true);

            fragmentView = inflater.inflate(R.layout.frag_layout_card_statement, container, false);

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {

                    refresh();
                }
            });

            // Shows statements the card already holds. An empty list leaves the overlay
            // unpopulated until the first refresh.
            if (corn.getStatements().size() != 0) {
                populate(corn.getStatements());
            }

            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

            // This tab offers only the refresh action.
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            boolean handled;
            final int itemId = item.getItemId();

            if (itemId == R.id.action_refresh) {
                refresh();
                handled = true;

            } else if (itemId == android.R.id.home) {
                getActivity().finish();
                handled = true;

            } else handled = super.onOptionsItemSelected(item);

            return handled;
        }

        /**
         * Stops the overlay spinner whether the notification is a success or a failure. Every
         * notification that is not a failure is cast to ChangeNotifyAvecSuccess<Statement>.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs changeNotifyEventArgs) {

            _listViewOverlay.setRefreshing(false);

            if (changeNotifyEventArgs instanceof ChangeNotifyAvecFailure) {
                final String error = ErrorMessageBuilder.build(changeNotifyEventArgs, "card");
                final Snackbar snackbar = Snackbar.make(getView(), error, Snackbar.LENGTH_LONG);
                snackbar.show();

            } else {
                ChangeNotifyAvecSuccess<Statement> changeNotify = (ChangeNotifyAvecSuccess<Statement>) changeNotifyEventArgs;

                // For "Statement", the card's full statement list is shown; for any other
                // property, only the changed items carried by the notification are shown.
                if (changeNotify.getPropertyName().equals("Statement"))
                    populate(corn.getStatements());
                else
                    populate(changeNotify.getChangedItems());
            }
        }

        /* region View */

        private ListViewOverlay _listViewOverlay;

        /**
         * A null list changes nothing. An empty list sets the no-data message and still installs
         * an empty adapter, which replaces any rows shown before. Each call creates a new
         * StatementAdapter and click listener.
         */
        private void populate(ArrayList<Statement> statements) {

            if (statements != null) {
                if (statements.size() == 0) {
                    logger.debug("list is empty.");
                    String emptyMessage = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(emptyMessage);
                }

                final ListView lv = _listViewOverlay.getListView();
                lv.setAdapter(new StatementAdapter(getContext(), statements));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Opens StatementInfo with the statement's id, sent under the same
                        // "KeyNameCornId" extra key used for cards.
                        final Statement item = (Statement) lv.getItemAtPosition(position);
                        final Intent intent = new Intent(getActivity(), StatementInfo.class);
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        }

        /* endregion */

        /* region Data */

        private Card corn;

        private void setCorn(Card corn) {
            this.corn = corn;
        }

        private View fragmentView;

        /* endregion */

        /* region Logic */

        @Override
        public void refresh() {

            // Same pattern as CardInformation.refresh, but it requests "Statement", which the
            // activity routes back to onChange above.
            _listViewOverlay.setRefreshing(false);

            if (!corn.isAccessible()) {
                final CardSecurityChecker cardSecurityChecker = CardSecurityChecker.show((BaseActivity) getActivity(), corn);

                cardSecurityChecker.setOnClickHandler(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CardSecurityChecker cardSecurityChecker = (CardSecurityChecker) view;
                        cardSecurityChecker.getCard().update("Statement");
                        _listViewOverlay.setRefreshing(true);
                    }
                });
            } else {
                corn.update("Statement");
                _listViewOverlay.setRefreshing(true);
            }
        }

        /* endregion */
    }

    /**
     * Both fields are set only in onCreate. cardStatement remains null when the configuration
     * disables statements.
     */
    private CardStatement cardStatement;
    private CardInformation cardInformation;

    /* endregion */

    private Card _Corn;
}
