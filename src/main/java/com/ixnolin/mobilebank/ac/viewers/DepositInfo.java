/*
 * Shows one deposit, looked up by an integer id in the launching intent, as a set of tabs: balance
 * details, statements, incoming and outgoing cheques, and periodic services. Each tab is added
 * only when its UiAppConfig flag allows it, and the outgoing cheques tab also needs the deposit's
 * own cheque setting. The activity observes the Deposit, and each tab asks the Deposit to reload a
 * named property through update(name, arg). The resulting ChangeNotifyEventArgs comes back through
 * the activity's update method, which routes it by property name to the tab that owns it. That
 * tab's onChange stops its spinner, then either shows an error built by ErrorMessageBuilder or
 * redraws from the Deposit's data. Adding a periodic service goes through a shared static
 * ActivityDataExchanger, and onResume replays its pending result into onActivityResult.
 */
package com.ixnolin.mobilebank.ac.viewers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.LableValue;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ActivityDataExchanger;
import com.ixnolin.mobilebank.DataHelper;
import com.ixnolin.mobilebank.Decorator;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.TabActivity;
import com.ixnolin.mobilebank.ac.dialogs.DateRangeFilter;
import com.ixnolin.mobilebank.adapters.ChequeAdapter;
import com.ixnolin.mobilebank.adapters.PeriodicAdapter;
import com.ixnolin.mobilebank.adapters.StatementAdapter;
import com.ixnolin.mobilebank.fragments.TabFragment;
import com.ixnolin.mobilebank.interfaces.Refreshable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.Cheque;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Periodic;
import net.gartavex.objectmodel.Statement;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity that owns the tab fragments for one Deposit and passes the Deposit's change
 * notifications on to them. A fragment field stays null whenever its tab was not created in
 * onCreate.
 */
public final class DepositInfo extends TabActivity implements Observer {

    private static final Logger logger = LoggerFactory.getLogger(DepositInfo.class);

    /**
     * Static, so one exchanger is shared by every DepositInfo instance and its fragments. It is
     * created lazily by getDataExchanger and used both to launch PeriodicAdd and, in onResume, to
     * deliver that screen's result.
     */
    private static ActivityDataExchanger _dataExchanger;
    /**
     * Request code passed to the data exchanger when PeriodicAdd is started; onActivityResult acts
     * on this code alone.
     */
    private final static int ActivityResultOnAddPeriodic = 1;

    /**
     * The deposit shown on every tab. This activity is added as its observer in onCreate and
     * removed in onDestroy, so the Deposit's notifications reach update only while the activity
     * exists.
     */
    private Deposit _Corn;
    /**
     * Each tab field is assigned only when that tab is built in onCreate. The update method reads
     * these fields to hand each notification to the right fragment.
     */
    private DepositBalance depositBalance;
    private DepositStatements depositStatements;
    private DepositCheques depositCheques;
    private Cheques cheques;
    private DepositPeriodicService depositPeriodicService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logger.debug("Activity is creating.");
        super.onCreate(savedInstanceState);

        setTabLayoutMode(0);
        // With no extras there is no id to look up, so the else branch closes the activity
        // straight away.
        if (getIntent().getExtras() != null) {
            Bundle params = getIntent().getExtras();
            if (params.containsKey("KeyNameCornId")) {
                // The id travels under "KeyNameCornId". The tabs use the same key when they open
                // StatementInfo, ChequeInfo and PeriodicAdd.
                _Corn = DepositRepository.getCurrent().get(params.getInt("KeyNameCornId"));
            }
            // A missing key or an id the repository does not know leaves _Corn null. The activity
            // then closes before registering as an observer or building any tab, and onDestroy's
            // null check skips deleteObserver.
            if (_Corn == null) {
                finish();
                return;
            }
            setTitle(_Corn.getNumber());

            // Registration comes before the tabs are built. Tabs receive notifications only
            // through this activity's update method, never from the Deposit directly.
            _Corn.addObserver(this);

            if (UiAppConfig.getCurrent().isOnLineBalanceIsAvailable()) {
                // The fragment gets the deposit id rather than the object, and newInstance
                // resolves the Deposit again from DepositRepository.
                depositBalance = DepositBalance.newInstance(
                        _Corn.getId(),
                        getResources().getString(R.string.act_deposit_page_a_infoView_title)
                );
                getTabLayoutAdapter().add(depositBalance);
            }
            if (UiAppConfig.getCurrent().isLastDepositStatementsIsAvailable()) {
                depositStatements = DepositStatements.newInstance(
                        _Corn.getId(),
                        getResources().getString(R.string.act_deposit_page_b_infoView_title)
                );
                getTabLayoutAdapter().add(depositStatements);
            }
            // With the cheque flag on there are one or two cheque tabs. The outgoing list
            // (Cheques) also requires the deposit to use cheques as a withdrawal method, while the
            // incoming list (DepositCheques) is always added.
            if (UiAppConfig.getCurrent().isChequeIsAvailable()) {
                if (_Corn.isChequeAsWithdrawalMethod()) {
                    cheques = Cheques.newInstance(
                            _Corn.getId(),
                            getResources().getString(R.string.act_deposit_page_c_infoView_title)
                    );
                    getTabLayoutAdapter().add(cheques);
                }
                depositCheques = DepositCheques.newInstance(
                        _Corn.getId(),
                        getResources().getString(R.string.act_deposit_page_d_infoView_title)
                );
                getTabLayoutAdapter().add(depositCheques);
            }
            if (UiAppConfig.getCurrent().isPeriodicServicesIsAvailable()) {
                depositPeriodicService = DepositPeriodicService.newInstance(
                        _Corn.getId(),
                        getResources().getString(R.string.act_deposit_page_e_infoView_title)
                );
                getTabLayoutAdapter().add(depositPeriodicService);
            }
            // Called only after every enabled tab has been added to the tab adapter.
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

        // deliver a result that arrived through the data exchanger while this activity was in the background
        if (getDataExchanger().isWaitingForResult()) {
            // The stored request code, result code and intent are passed on as if the system had
            // delivered them. The flag is cleared afterwards, so the same result is not delivered
            // again on the next resume.
            this.onActivityResult(
                    getDataExchanger().getRequestCode(),
                    getDataExchanger().getResultCode(),
                    getDataExchanger().getIntent()
            );
            getDataExchanger().setWaitingForResult(false);
        }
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

        // _Corn is null when onCreate ended early, and then no observer was ever added.
        if (_Corn != null) _Corn.deleteObserver(this);
    }

    /**
     * Routes a Deposit change to a tab by property name. "Balance" and "IBAN" go to the balance
     * tab, "Statement" and "StatementFiltered" to statements, "ChequesIncoming" to incoming
     * cheques, "ChequesOutgoing" to outgoing cheques, and "PeriodicsSelect" and "PeriodicsDelete"
     * to periodic services. A null argument or an unknown name is ignored. The cheque branches
     * test the fragment field itself, while the statement and periodic branches re-check the
     * config flag that decided whether the tab was created.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            // The cast has no type check, so any non-null argument the Deposit sends to its
            // observers must be a ChangeNotifyEventArgs.
            ChangeNotifyEventArgs eventArgs = (ChangeNotifyEventArgs) arg;
            if (eventArgs.getPropertyName().equals("Balance"))
                depositBalance.onChange(eventArgs);

            else if (eventArgs.getPropertyName().equals("IBAN"))
                depositBalance.onChange(eventArgs);

            else if (eventArgs.getPropertyName().equals("Statement") && UiAppConfig.getCurrent().isLastDepositStatementsIsAvailable())
                depositStatements.onChange(eventArgs);

            else if (eventArgs.getPropertyName().equals("StatementFiltered") && UiAppConfig.getCurrent().isLastDepositStatementsIsAvailable())
                depositStatements.onChange(eventArgs);

            else if (depositCheques != null && eventArgs.getPropertyName().equals("ChequesIncoming"))
                depositCheques.onChange(eventArgs);

            else if (cheques != null && eventArgs.getPropertyName().equals("ChequesOutgoing"))
                cheques.onChange(eventArgs);

            else if (eventArgs.getPropertyName().equals("PeriodicsSelect") && UiAppConfig.getCurrent().isPeriodicServicesIsAvailable())
                depositPeriodicService.onChange(eventArgs);

            else if (eventArgs.getPropertyName().equals("PeriodicsDelete") && UiAppConfig.getCurrent().isPeriodicServicesIsAvailable())
                depositPeriodicService.onChange(eventArgs);
        }
    }

    /**
     * Reached either from the system or from onResume through the data exchanger. Only
     * ActivityResultOnAddPeriodic with RESULT_OK does anything: the periodic tab redraws from the
     * Deposit's current periodics without a fresh request. Any other request code or result code
     * passes without action.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ActivityResultOnAddPeriodic:
                if (resultCode == Activity.RESULT_OK) {
                    if (UiAppConfig.getCurrent().isPeriodicServicesIsAvailable())
                        depositPeriodicService.populate();
                }
                break;
        }
    }

    /**
     * Tab showing the deposit's name, number, withdrawable, net deposited and blocked amounts,
     * last update time and IBAN. A refresh asks the Deposit for "Balance", and the answer returns
     * to onChange through the activity.
     */
    public static class DepositBalance extends TabFragment implements Refreshable {

        private Deposit corn;
        SwipeRefreshLayout swipeRefreshLayout;
        /**
         * Kept so that onChange can find the same labels again after the view is built.
         */
        private View fragmentView;

        /**
         * Creates a fragment with its title and deposit set before it is attached. The Deposit is
         * looked up again in DepositRepository by the given id.
         */
        public static DepositBalance newInstance(int id, String title) {
            DepositBalance depositBalance = new DepositBalance();
            depositBalance.setTitle(title);
            depositBalance.setCorn(DepositRepository.getCurrent().get(id));
            return depositBalance;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Needed so that onCreateOptionsMenu is called and the refresh item appears for this
            // tab.
            this.setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_deposit_balance, container, false);

            swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
            // A swipe calls refresh directly because the swipe gesture already shows the spinner.
            // The menu path sets the spinner itself before calling refresh.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refresh();
                }
            });

            ((LableValue) fragmentView.findViewById(R.id.aaName)).setValue(corn.getName());
            ((LableValue) fragmentView.findViewById(R.id.aaNumber)).setValue(corn.getNumber());

            // Decorator.decorate formats each amount. When the formatted text is empty,
            // checkAndSetLableValue hides that row instead of showing a blank value.
            String withdrawable = Decorator.decorate(corn.getWithdrawable());
            checkAndSetLableValue((LableValue) fragmentView.findViewById(R.id.aaWithdrawable), withdrawable);

            String netDeposited = Decorator.decorate(corn.getNetDeposited());
            checkAndSetLableValue((LableValue) fragmentView.findViewById(R.id.aaNetDeposited), netDeposited);

            String blockedBalance = Decorator.decorate(corn.getBlockedBalance());
            checkAndSetLableValue((LableValue) fragmentView.findViewById(R.id.aaBlockedBalance), blockedBalance);

            ((LableValue) fragmentView.findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(corn.getUpdatedAt()));

            // When the deposit holds no IBAN, the spinner is shown and update("IBAN") runs on a
            // new thread, so the view is returned without waiting. The answer arrives in
            // onChange's IBAN branch, which either fills the label or shows a toast.
            if (corn.getIBAN().length() != 0)
                ((LableValue) fragmentView.findViewById(R.id.aaIBAN)).setValue(corn.getIBAN());

            else {
                swipeRefreshLayout.setRefreshing(true);
                new Thread(new Runnable() {
                    public void run() {
                        corn.update("IBAN", null);
                    }
                }).start();
            }

            return fragmentView;
        }

        /**
         * Hides the row for an empty string and shows it for any other value. Setting VISIBLE
         * explicitly matters because onChange reuses the same labels, so a row hidden on an
         * earlier draw must reappear once a value arrives.
         */
        private void checkAndSetLableValue(LableValue lableValue, String value) {
            if (value.equals("")) {
                lableValue.setVisibility(View.GONE);
            } else {
                lableValue.setValue(value);
                lableValue.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Refresh shows the spinner and then falls through to the superclass result rather
            // than returning true. Home closes the hosting activity.
            int id = item.getItemId();
            if (id == R.id.action_refresh) {
                swipeRefreshLayout.setRefreshing(true);
                refresh();
            } else if (id == android.R.id.home) {
                getActivity().finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Stops the spinner for every change routed here. For "Balance", a failure shows a
         * Snackbar built with the "depositbalance" key and keeps the old figures, while success
         * redraws the three amounts and the update time. For "IBAN", a failure pops a toast built
         * with the "iban" key, and success fills the IBAN label.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs eventArgs) {
            swipeRefreshLayout.setRefreshing(false);
            if (eventArgs.getPropertyName().equals("Balance")) {
                if (eventArgs instanceof ChangeNotifyAvecFailure) {
                    String t = ErrorMessageBuilder.build(eventArgs, "depositbalance");
                    Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
                    // The early return skips the balance redraw; the IBAN branch below cannot
                    // match anyway, because the name here is "Balance".
                    return;
                }
                String withdrawable = Decorator.decorate(corn.getWithdrawable());
                checkAndSetLableValue((LableValue) fragmentView.findViewById(R.id.aaWithdrawable), withdrawable);


                String netDeposited = Decorator.decorate(corn.getNetDeposited());
                checkAndSetLableValue((LableValue) fragmentView.findViewById(R.id.aaNetDeposited), netDeposited);

                String blockedBalance = Decorator.decorate(corn.getBlockedBalance());
                checkAndSetLableValue((LableValue) fragmentView.findViewById(R.id.aaBlockedBalance), blockedBalance);

                ((LableValue) fragmentView.findViewById(R.id.aaUpdatedAt)).setValue(DataHelper.formatDate(corn.getUpdatedAt()));
            }
            if (eventArgs.getPropertyName().equals("IBAN")) {
                if (eventArgs instanceof ChangeNotifyAvecFailure) {
                    String t = ErrorMessageBuilder.build(eventArgs, "iban");
                    Toast.popup(getContext(), t);
                } else
                    ((LableValue) fragmentView.findViewById(R.id.aaIBAN)).setValue(corn.getIBAN());
            }
        }

        public void setCorn(Deposit value) {
            corn = value;
        }

        /**
         * Only "Balance" is requested here. The IBAN is requested only by onCreateView, and only
         * when it is empty.
         */
        @Override
        public void refresh() {
            logger.debug("refresh method called.");
            corn.update("Balance", null);
        }
    }

    /**
     * Tab listing the deposit's statements. Refresh reloads "Statement", the filter menu requests
     * "StatementFiltered" for a date range, and tapping a row opens StatementInfo for that
     * statement's id.
     */
    public static class DepositStatements extends TabFragment implements Refreshable {

        private Deposit corn;
        private View fragmentView;
        private ListViewOverlay _listViewOverlay;

        public static DepositStatements newInstance(int id, String title) {
            DepositStatements depositStatements = new DepositStatements();
            depositStatements.setTitle(title);
            depositStatements.setCorn(DepositRepository.getCurrent().get(id));
            return depositStatements;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_deposit_statements, container, false);

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    logger.debug("onRefresh method called.");
                    refresh();
                }
            });

            // Statements the Deposit already holds are drawn at once. An empty list leaves the
            // list view without an adapter until a refresh answer arrives.
            if (corn.getStatements().size() != 0)
                populate(corn.getStatements());

            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh_filter, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_refresh) {
                _listViewOverlay.setRefreshing(true);
                refresh();
                // The refresh path returns the superclass result, while home and filter return
                // true.
                return super.onOptionsItemSelected(item);
            }

            if (id == android.R.id.home) {
                getActivity().finish();
                return true;
            }

            if (id == R.id.action_filter) {
                // When the dialog is confirmed, its min and max dates go as a two-element String
                // array, min first, as the argument of "StatementFiltered". The filtered
                // statements come back as the changed items of the success event.
                final DateRangeFilter dateRangeFilter = DateRangeFilter.show((BaseActivity) getActivity());
                dateRangeFilter.setOnClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String[] arg = new String[]{dateRangeFilter.getMinDateAsString(), dateRangeFilter.getMaxDateAsString()};
                        _listViewOverlay.setRefreshing(true);
                        corn.update("StatementFiltered", arg);
                    }
                });
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * A null list changes nothing. An empty list sets the overlay's no-data message and still
         * installs an empty adapter. Every call replaces both the adapter and the row click
         * listener.
         */
        private void populate(ArrayList<Statement> list) {
            if (list != null) {
                if (list.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }
                final ListView lv = _listViewOverlay.getListView();
                lv.setAdapter(new StatementAdapter(getContext(), list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // The tapped row's Statement is taken from the adapter, and its id is
                        // passed to StatementInfo under "KeyNameCornId".
                        Statement item = (Statement) lv.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), StatementInfo.class);
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * A failure shows a Snackbar built with the "depositstatement" key and leaves the list as
         * it was. Otherwise the event is cast to ChangeNotifyAvecSuccess<Statement>. "Statement"
         * draws the Deposit's full list, and "StatementFiltered" draws only the items carried in
         * the event.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs eventArgs) {
            _listViewOverlay.setRefreshing(false);
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String t = ErrorMessageBuilder.build(eventArgs, "depositstatement");
                Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
                return;
            }
            ChangeNotifyAvecSuccess<Statement> changeNotify = (ChangeNotifyAvecSuccess<Statement>) eventArgs;
            if (changeNotify.getPropertyName().equals("Statement")) populate(corn.getStatements());
            else populate(changeNotify.getChangedItems());
        }

        public void setCorn(Deposit value) {
            corn = value;
        }

        /**
         * An unfiltered reload. After a filter has been applied, a swipe or refresh brings back
         * the full list through the "Statement" branch of onChange.
         */
        @Override
        public void refresh() {
            corn.update("Statement", null);
        }
    }

    /**
     * Tab listing the deposit's incoming cheques. Refresh requests "ChequesIncoming", and tapping
     * a row opens ChequeInfo for that cheque.
     */
    public static class DepositCheques extends TabFragment implements Refreshable {

        private View fragmentView;
        private Deposit corn;
        private ListViewOverlay _listViewOverlay;

        public static DepositCheques newInstance(int id, String title) {
            DepositCheques depositCheques = new DepositCheques();
            depositCheques.setTitle(title);
            depositCheques.setCorn(DepositRepository.getCurrent().get(id));
            return depositCheques;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_deposit_depositcheques, container, false);

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    logger.debug("onRefresh method called.");
                    refresh();
                }
            });

            // populate reads the list from the Deposit itself, so nothing is passed in here.
            if (corn.getIncomingCheques().size() != 0) populate();

            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_refresh) {
                _listViewOverlay.setRefreshing(true);
                refresh();
            } else if (id == android.R.id.home) {
                getActivity().finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Re-reads corn.getIncomingCheques on every call. As a result onChange ignores what the
         * event carries and shows whatever the Deposit holds after the update. A null list leaves
         * the view untouched, and an empty one sets the no-data message.
         */
        private void populate() {
            ArrayList<Cheque> list = corn.getIncomingCheques();
            if (list != null) {
                if (list.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }

                final ListView lv = _listViewOverlay.getListView();
                lv.setAdapter(new ChequeAdapter(getContext(), list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Cheque item = (Cheque) lv.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), ChequeInfo.class);
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Failure uses the "lastcheques" key, the same key the outgoing cheques tab uses. Success
         * redraws from the Deposit.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs eventArgs) {
            _listViewOverlay.setRefreshing(false);
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String t = ErrorMessageBuilder.build(eventArgs, "lastcheques");
                Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
            } else populate();
        }

        @Override
        public void refresh() {
            logger.debug("refresh method called.");
            // The answer is routed back only while the depositCheques field is set, which is true
            // whenever this tab exists.
            corn.update("ChequesIncoming", null);
        }

        public void setCorn(Deposit value) {
            corn = value;
        }
    }

    /**
     * Tab listing the deposit's outgoing cheques. It works like DepositCheques but reads
     * getOutgoingCheques and refreshes "ChequesOutgoing", and it exists only for deposits that use
     * cheques as a withdrawal method.
     */
    public static class Cheques extends TabFragment implements Refreshable {

        private ListViewOverlay _listViewOverlay;
        private View fragmentView;
        private Deposit corn;

        public static Cheques newInstance(int id, String title) {
            Cheques cheques = new Cheques();
            cheques.setTitle(title);
            cheques.setCorn(DepositRepository.getCurrent().get(id));
            return cheques;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_deposit_cheques, container, false);

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    logger.debug("onRefresh method called.");
                    refresh();
                }
            });

            // Existing outgoing cheques are drawn at once; an empty list waits for a refresh
            // answer.
            if (corn.getOutgoingCheques().size() != 0) populate();
            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == R.id.action_refresh) {
                _listViewOverlay.setRefreshing(true);
                refresh();
            } else if (id == android.R.id.home) {
                getActivity().finish();
                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Re-reads corn.getOutgoingCheques each time, so a refresh answer is drawn from the
         * Deposit, not from the event. A null list leaves the view unchanged.
         */
        private void populate() {
            ArrayList<Cheque> list = corn.getOutgoingCheques();
            if (list != null) {
                if (list.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }

                final ListView lv = _listViewOverlay.getListView();

                lv.setAdapter(new ChequeAdapter(getContext(), list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        Cheque item = (Cheque) lv.getItemAtPosition(position);
                        Intent intent = new Intent(getActivity(), ChequeInfo.class);
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Stops the spinner, then either shows the "lastcheques" error Snackbar or redraws the
         * list from the Deposit.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs eventArgs) {
            _listViewOverlay.setRefreshing(false);
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String t = ErrorMessageBuilder.build(eventArgs, "lastcheques");
                Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
            } else populate();
        }

        @Override
        public void refresh() {
            logger.debug("refresh method called.");
            corn.update("ChequesOutgoing", null);
        }

        public void setCorn(Deposit value) {
            corn = value;
        }
    }

    /**
     * Tab listing the deposit's periodic services. It supports help, refresh through
     * "PeriodicsSelect", adding a service through the PeriodicAdd screen, and removing one through
     * a menu and a confirmation box.
     */
    public static class DepositPeriodicService extends TabFragment implements Refreshable {

        private ListViewOverlay _listViewOverlay;
        private View  fragmentView;
        private Deposit corn;

        public static DepositPeriodicService newInstance(int id, String title) {
            DepositPeriodicService depositPeriodicService = new DepositPeriodicService();
            depositPeriodicService.setTitle(title);
            depositPeriodicService.setCorn(DepositRepository.getCurrent().get(id));
            return depositPeriodicService;
        }

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            fragmentView = inflater.inflate(R.layout.frag_layout_deposit_periodic_services, container, false);

            // Inherited field naming this tab's raw help resource. It is set when the view is
            // built, before the help menu item can be chosen.
            helpContentId = R.raw.pag_itemdpos_e;

            _listViewOverlay = (ListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
            _listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    logger.debug("onRefresh method called.");
                    refresh();
                }
            });
            if (corn.getPeriodics().size() != 0) populate();
            return fragmentView;
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            inflater.inflate(R.menu.menu_add_refresh, menu);
            super.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Starts as true for the four items this tab handles itself, including refresh, which
            // here returns true, unlike the other tabs. Any other id takes the superclass result.
            boolean handled = true;

            int id = item.getItemId();
            if (id == R.id.action_help)
                showHelp();

            else if (id == R.id.action_refresh) {
                _listViewOverlay.setRefreshing(true);
                refresh();
            }

            else if (id == android.R.id.home)
                getActivity().finish();

            else if (id == R.id.action_add) {
                Intent intent = new Intent(getActivity(), PeriodicAdd.class);
                intent.putExtra("KeyNameCornId", corn.getId());
                // Launched through the shared static exchanger with ActivityResultOnAddPeriodic as
                // the request code. The result returns through DepositInfo.onResume into
                // onActivityResult, which calls populate on this tab.
                getDataExchanger().startActivityForResult(getActivity(), DepositInfo.ActivityResultOnAddPeriodic, intent);
            }

            else handled = super.onOptionsItemSelected(item);

            return handled;
        }

        /**
         * Public so the activity can redraw this tab after an add. Tapping a row opens a one-item
         * menu offering "Remove". Choosing it asks a yes/no question, and "yes" shows the spinner
         * and sends "PeriodicsDelete" with the tapped Periodic as the argument.
         */
        public void populate()
        {
            final ArrayList<Periodic> list = corn.getPeriodics();
            if (list != null) {
                if (list.size() == 0) {
                    logger.debug("list is empty.");
                    String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                    _listViewOverlay.setDataNotAvailableMessage(m);
                }
                final ListView lv = _listViewOverlay.getListView();
                lv.setAdapter(new PeriodicAdapter(getContext(), list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Declared final so the nested click handlers below can pass this exact
                        // Periodic to update.
                        final Periodic item = (Periodic) lv.getItemAtPosition(position);
                        ArrayList<com.telvavex.ui.gadget.menu.MenuItem> ml = new ArrayList<com.telvavex.ui.gadget.menu.MenuItem>();
                        ml.add(com.telvavex.ui.gadget.menu.MenuItem.create(
                                getContext(),
                            "Remove",
                                R.string.menu_remove,
                                R.drawable.ico_remove_r
                        ));
                        MenuView.show((BaseActivity) getActivity(), ml)
                                .setOnMenuClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        com.telvavex.ui.gadget.menu.MenuItem menuItem = ((MenuView) view).getSelectedMenu();
                                        // The selection is matched by the name "Remove" given when
                                        // the item was created. The text the user sees comes from
                                        // R.string.menu_remove.
                                        if (menuItem.getName().equals("Remove")) {
                                            String text = getResources().getString(R.string.messageBox_onAction_Remove);
                                            MessageBox messageBox = MessageBox.show(
                                                    (BaseActivity) getActivity(), text,
                                                    MessageBox.DialogType.YesNo,
                                                    MessageBox.DialogKind.Warning);
                                            messageBox.setPositiveClickHandler(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    _listViewOverlay.setRefreshing(true);
                                                    corn.update("PeriodicsDelete", item);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
            }
        }

        /**
         * A failure shows a Snackbar built from both the "periodicadd" and "periodiccancel" keys.
         * On success, a completed delete first shows an info box, and every success then redraws
         * the list from corn.getPeriodics.
         */
        @Override
        public void onChange(ChangeNotifyEventArgs eventArgs) {
            _listViewOverlay.setRefreshing(false);
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String t = ErrorMessageBuilder.build(eventArgs, new String[]{"periodicadd", "periodiccancel"});
                Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();
            } else {
                if (eventArgs.getPropertyName().equals("PeriodicsDelete"))
                {
                    String text = getResources().getString(R.string.messageBox_successAction_text);
                    MessageBox.show((BaseActivity) getActivity(), text, MessageBox.DialogType.Default, MessageBox.DialogKind.Info);
                }
                populate();
            }
        }

        public void setCorn(Deposit value) {
            this.corn = value;
        }

        @Override
        public void refresh() {
            logger.debug("refresh method called.");
            // Reloads the list. The answer arrives as "PeriodicsSelect" and is routed here only
            // while the periodic services flag is on.
            corn.update("PeriodicsSelect", null);
        }
    }

    /**
     * Creates the single shared exchanger on the first call and returns the same one afterwards.
     * Because it is static, fragments and later instances of this activity reach the same pending
     * result.
     */
    public static ActivityDataExchanger getDataExchanger(){
        if(_dataExchanger==null) _dataExchanger = new ActivityDataExchanger();
        return _dataExchanger;
    }
}
