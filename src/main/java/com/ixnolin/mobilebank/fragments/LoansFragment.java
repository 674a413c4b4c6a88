/*
 * Shows the user's loans from the shared LoanRepository and keeps them current through its change
 * notifications. The fragment registers as an Observer in onCreateView and removes itself in
 * onDestroyView. refresh() only asks the repository to update, and the list is rebuilt or redrawn
 * afterward in update() when the repository notifies. populate() builds a new LoanAdapter over the
 * repository's list and wires tap and long-press actions for open, remove, pay off and rename.
 * onResume populates only if the repository already holds loans, so an empty repository waits for
 * a notification instead.
 */
package com.ixnolin.mobilebank.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.ListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuItem;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.ac.dialogs.NameEditor;
import com.ixnolin.mobilebank.ac.viewers.LoanAdd;
import com.ixnolin.mobilebank.ac.viewers.LoanInfo;
import com.ixnolin.mobilebank.ac.viewers.LoanPaymentView;
import com.ixnolin.mobilebank.adapters.LoanAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;
import com.ixnolin.mobilebank.ui.HelpShowable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.registry.database.RefreshMode;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.Loan;
import net.gartavex.objectmodel.LoanRepository;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoansFragment extends NavigationDrawerFragment implements HelpShowable, Observer, Refreshable {
    private static final String TAG = LoansFragment.class.getSimpleName();
    private static final Logger logger = LoggerFactory.getLogger(LoansFragment.class);

    /**
     * Drawer entry id for this screen, passed to setTitleAndHighlightMenu.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_loan;

    /**
     * Wraps the list with swipe-to-refresh and a no-data message; its refreshing indicator is
     * switched on by the refresh menu action and switched off by every update() call.
     */
    private ListViewOverlay listViewOverlay;
    /**
     * Null until the first populate(); update() uses that null to choose between rebuilding the
     * list and calling notifyDataSetChanged.
     */
    private LoanAdapter loanAdapter;
    /**
     * Cached here so the listeners created later in populate() have an activity for intents,
     * dialogs and menus.
     */
    private BaseActivity baseActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("Fragment is creating.");

        setHasOptionsMenu(true);

        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);

        View view = inflater.inflate(R.layout.frag_layout_list, container, false);

        logger.debug("adding observer to loan repository.");
        // Paired with deleteObserver in onDestroyView, so notifications reach update() only while
        // the views it touches exist.
        LoanRepository.getCurrent().addObserver(this);

        baseActivity = (BaseActivity) getActivity();

        listViewOverlay = (ListViewOverlay) view.findViewById(R.id.loListViewOverlay);
        listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logger.debug("onRefresh method called.");

                // The swipe gesture shows its own indicator, and update() hides it when the
                // repository answers.
                refresh();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With zero loans populate() is skipped, so the no-data message is set only later, when an
        // update notification calls populate().
        if (LoanRepository.getCurrent().count() != 0 )
            populate();
    }

    @Override
    public void onDestroyView() {
        logger.debug("Fragment is destroying.");

        super.onDestroyView();

        logger.debug("delete observer from loan repository.");
        // Until this line runs, a notification can still reach update() after super.onDestroyView.
        LoanRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void refresh() {
        // Nothing is read back here; the list changes only when the repository notifies update().
        LoanRepository.getCurrent().update();
    }

    /**
     * Each call creates a new adapter and new listeners, replacing the previous ones, which is how
     * a complete reload or a removal shows up.
     */
    public void populate() {
        ArrayList<Loan> list = LoanRepository.getCurrent().toArray();

        if (list != null) {
            // An empty list still gets an adapter below; the overlay only receives the text it
            // shows when there is no data.
            if (list.size() == 0) {
                logger.debug("list is empty.");
                String noDataMessage = getResources().getString(R.string.app_listviewOverlay_no_data_text);
                listViewOverlay.setDataNotAvailableMessage(noDataMessage);
            }

            final ListView lv = listViewOverlay.getListView();
            loanAdapter = new LoanAdapter(getContext(), list);
            lv.setAdapter(loanAdapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Loan item = (Loan) lv.getItemAtPosition(position);
                    // A loan opens only if it has details or its ownership is Client; for example,
                    // a loan with no details and another ownership shows an error box instead.
                    if (!item.isDetailAvailable() && !item.getOwnership().equals(Ownership.Client)) {
                        String mbmessage = getResources().getString(R.string.message_on_loan_has_no_detail);
                        MessageBox.show(baseActivity, mbmessage, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                    } else {
                        Intent intent = new Intent(baseActivity, LoanInfo.class);
                        // LoanInfo receives the loan's id under this extra key, the same key the
                        // payoff screen gets below.
                        intent.putExtra("KeyNameCornId", item.getId());
                        startActivity(intent);
                    }
                }
            });

            lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View aView, int position, long id) {
                    final Loan item = (Loan) lv.getItemAtPosition(position);

                    // The handler below tells items apart by these name strings, so the names here
                    // and the comparisons there must match.
                    ArrayList<MenuItem> ml = new ArrayList<>();
                    ml.add(MenuItem.create(baseActivity, "Remove", R.string.menu_remove, R.drawable.ico_remove_r));
                    // Payoff uses the same details-or-Client rule as the tap, plus the
                    // loan-payment flag in UiAppConfig.
                    if ((item.isDetailAvailable() || item.getOwnership().equals(Ownership.Client))
                            && UiAppConfig.getCurrent().isLoanPaymentIsAvailable()) {
                        ml.add(MenuItem.create(baseActivity, "Payoff", R.string.menu_payoff, R.drawable.ico_payoff_r));
                    }
                    ml.add(MenuItem.create(baseActivity, "NameSet", R.string.menu_nameSet, R.drawable.ico_item));

                    MenuView.show(baseActivity, ml).setOnMenuClickHandler(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String menuName = ((MenuView) view).getSelectedMenu().getName();

                            if (menuName.equals("Remove")) {
                                String mbmessage = getResources().getString(R.string.messageBox_onAction_Remove);
                                // The loan number goes on its own line so the user sees which loan
                                // the warning is about.
                                mbmessage = mbmessage + "\n" + item.getNumber();
                                MessageBox mb = MessageBox.show(baseActivity, mbmessage, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
                                mb.setPositiveClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Removal happens only after Yes, and populate() redraws
                                        // the list directly instead of waiting for a notification.
                                        LoanRepository.getCurrent().remove(item);
                                        populate();
                                    }
                                });
                            } else {
                                if (menuName.equals("Payoff")) {
                                    Intent intent = new Intent(baseActivity, LoanPaymentView.class);
                                    intent.putExtra("KeyNameCornId", item.getId());
                                    startActivity(intent);
                                }
                                if (menuName.equals("NameSet")) {
                                    final NameEditor nameEditor = NameEditor.show(baseActivity, item.getName());
                                    nameEditor.setOnClickHandler(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            item.setName(nameEditor.getName());
                                            // The new name is set on the item and then saved; this
                                            // handler does not repopulate the list.
                                            item.saveChanges(false, false);
                                            Toast.popup(getContext(), getContext().getResources().getString(R.string.tosan_mb_name_saved));
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // Returning true consumes the long press, so the tap listener does not also
                    // open the loan.
                    return true;
                }
            });
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        logger.debug("update method called.");

        // Runs for failures and successes alike, so the indicator never stays on once the
        // repository has answered.
        listViewOverlay.setRefreshing(false);

        if (o instanceof ChangeNotifyEventArgs) {
            ChangeNotifyEventArgs eventArgs = (ChangeNotifyEventArgs) o;

            // A failure only shows a snackbar with a message built for the "common" context, and
            // the current list stays as it is.
            if (eventArgs instanceof ChangeNotifyAvecFailure) {
                String message = ErrorMessageBuilder.build(eventArgs, "common");
                Snackbar.make(getView(), message, Snackbar.LENGTH_LONG).show();
            } else {
                // Any arguments that are not a failure are treated as a success carrying loans.
                @SuppressWarnings("unchecked")
                ChangeNotifyAvecSuccess<Loan> eventArg = (ChangeNotifyAvecSuccess<Loan>) o;
                // A complete reload rebuilds the adapter; any other mode redraws the existing one,
                // or calls populate() if no adapter exists yet.
                if (eventArg.getChangeEffectType() == RefreshMode.CompleteReload) {
                    populate();
                } else {
                    if (loanAdapter == null) {
                        populate();
                    } else {
                        loanAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_add_refresh, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // Refresh returns true right away and skips super; help and add fall through, and their
        // result is whatever super returns.
        boolean result = true;

        int id = item.getItemId();

        if (id == R.id.action_help) {
            showHelp();
        } else if (id == R.id.action_refresh) {
            // The indicator is turned on by hand here because only the swipe gesture shows it on
            // its own.
            listViewOverlay.setRefreshing(true);
            refresh();
            return result;
        } else if (id == R.id.action_add) {
            Intent intent = new Intent(getActivity(), LoanAdd.class);
            startActivity(intent);
        }

        result = super.onOptionsItemSelected(item);

        return result;
    }

    @Override
    public void showHelp() {
        HelpViewer.show((BaseActivity) getActivity(), R.raw.pag_square_d);
    }
}
