/*
 * Shows the user's deposits as an expandable list of groups and keeps that list in step with the
 * shared DepositRepository. onCreateView registers the fragment as an observer of the repository,
 * and onDestroyView unregisters it, so update() receives the repository's change notifications
 * while the view exists. A refresh, started by a swipe or by the menu, asks the repository to
 * update. update() then stops the spinner and either reports a failure, rebuilds the list through
 * populate(), or only redraws the adapter. populate() also installs the click and long-click
 * handlers that open a deposit's info page, its transfer screens, a rename dialog or a removal
 * prompt.
 */
package com.ixnolin.mobilebank.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.telvavex.android.widget.Toast;
import com.telvavex.ui.BaseActivity;
import com.telvavex.ui.gadget.ExpandableListViewOverlay;
import com.telvavex.ui.gadget.MessageBox;
import com.telvavex.ui.gadget.menu.MenuItem;
import com.telvavex.ui.gadget.menu.MenuView;
import com.ixnolin.mobilebank.ErrorMessageBuilder;
import com.ixnolin.mobilebank.R;
import com.ixnolin.mobilebank.ac.NavigationDrawer;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.ac.dialogs.NameEditor;
import com.ixnolin.mobilebank.ac.viewers.DepositAdd;
import com.ixnolin.mobilebank.ac.viewers.DepositInfo;
import com.ixnolin.mobilebank.ac.viewers.TransferDposACH;
import com.ixnolin.mobilebank.ac.viewers.TransferDposNFT;
import com.ixnolin.mobilebank.ac.viewers.TransferDposRTG;
import com.ixnolin.mobilebank.ac.viewers.TransferDposSOT;
import com.ixnolin.mobilebank.adapters.DepositGroupAdapter;
import com.ixnolin.mobilebank.interfaces.Refreshable;
import com.ixnolin.mobilebank.ui.HelpShowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.registry.database.RefreshMode;
import net.gartavex.data.ChangeNotifyAvecFailure;
import net.gartavex.data.ChangeNotifyAvecSuccess;
import net.gartavex.data.ChangeNotifyEventArgs;
import net.gartavex.objectmodel.Deposit;
import net.gartavex.objectmodel.DepositGroup;
import net.gartavex.objectmodel.DepositRepository;
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DepositsFragment extends NavigationDrawerFragment implements HelpShowable, Observer, Refreshable {
    private static final String TAG = "DepositsFragment";
    private static final Logger logger = LoggerFactory.getLogger(DepositsFragment.class);

    /**
     * Drawer menu id, passed to the activity so that it shows this screen's title and highlights
     * the matching drawer entry.
     */
    public static final int ID = R.id.navigation_drawer_menu_id_deposit;
    /**
     * Groups built by populate(). The click handlers index into this list by group and child
     * position, so it must match what the current adapter shows.
     */
    private List<DepositGroup> depositGroups;
    private BaseActivity baseActivity;

    private DepositGroupAdapter depositGroupAdapter;
    private ExpandableListViewOverlay expandableListViewOverlay;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger.debug("Fragment is creating.");

        // Without this call the add/refresh menu inflated in onCreateOptionsMenu would not be
        // shown.
        setHasOptionsMenu(true);

        // set the title and highlight the drawer menu
        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);

        View fragmentView = inflater.inflate(R.layout.frag_layout_grouplist, container, false);
        // Kept for building adapters, menus, dialogs and intents inside the listeners. The cast
        // requires the host activity to be a BaseActivity.
        baseActivity = (BaseActivity) getActivity();
        expandableListViewOverlay = (ExpandableListViewOverlay) fragmentView.findViewById(R.id.loListViewOverlay);
        // A swipe goes through the same refresh() as the menu action. The spinner is turned off in
        // update() when the repository reports back.
        expandableListViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logger.debug("onRefresh method called.");
                refresh();
            }
        });
        logger.debug("Adding observer to DepositRepository.");
        // This registration is paired with deleteObserver in onDestroyView. Until then, each
        // repository notification reaches update(), which works on this fragment's list view.
        DepositRepository.getCurrent().addObserver(this);
        return fragmentView;
    }

    @Override
    public void refresh() {
        logger.debug("refresh method called.");
        // Only requests the update. Results arrive later through update() rather than being
        // returned here.
        DepositRepository.getCurrent().update();
    }

    /**
     * Rebuilds the groups and a fresh adapter from scratch, then attaches both listeners again. It
     * is called from onResume, after a CompleteReload notification and after a deposit is removed.
     */
    public void populate() {
        depositGroups = DepositGroup.getAll(baseActivity);

        depositGroupAdapter = new DepositGroupAdapter(baseActivity, expandableListViewOverlay.getListView(), depositGroups);

        expandableListViewOverlay.getListView().setAdapter(depositGroupAdapter);
        ArrayList<Deposit> list = DepositRepository.getCurrent().toArray();
        if (list.size() == 0) {
            logger.debug("list is empty.");
        }


        // Tapping a deposit opens its info page only when the config enables that page and the
        // deposit is not AddedByUserNotOwned. In the other cases the listener returns false, so
        // the click is left unhandled.
        expandableListViewOverlay.getListView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (!UiAppConfig.getCurrent().isDepositInfoPageAvailable())
                    return false;
                DepositGroup depositGroup = depositGroups.get(groupPosition);
                final Deposit item = (Deposit) depositGroup.getItems().get(childPosition);
                if (item.getOwnership() != Ownership.AddedByUserNotOwned) {
                    Intent intent = new Intent(baseActivity, DepositInfo.class);
                    // The deposit id is passed under this extra key. The transfer screens below
                    // are started with the same key.
                    intent.putExtra("KeyNameCornId", item.getId());
                    startActivity(intent);
                    return true;
                } else
                    return false;
            }
        });

        expandableListViewOverlay.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, final long id) {
                boolean eventCatched = false;
                // The id is decoded as a packed position. Group rows skip this branch, so the
                // listener returns false and the long click is not consumed.
                int type = ExpandableListView.getPackedPositionType(id);
                if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                    final Deposit item;
                    int groupPosition = ExpandableListView.getPackedPositionGroup(id);
                    int childPosition = ExpandableListView.getPackedPositionChild(id);

                    DepositGroup depositGroup = depositGroups.get(groupPosition);
                    item = (Deposit) depositGroup.getItems().get(childPosition);

                    // Menu entries depend on ownership. A deposit marked AddedByUserNotOwned gets
                    // only Remove and NameSet. Any other deposit gets each transfer that the
                    // config enables, and for SOT, RTGS and ACH the matching resource flag must
                    // also be true; NameSet is added last. For example, with only normal transfer
                    // enabled, an owned deposit shows TransferDposNFT and NameSet.
                    ArrayList<MenuItem> mi = new ArrayList<MenuItem>();
                    if (item.getOwnership() == Ownership.AddedByUserNotOwned) {
                        // The first argument is the name that the click handler below compares
                        // with equals, so the two strings must stay identical.
                        mi.add(MenuItem.create(baseActivity, "Remove", R.string.menu_remove, R.drawable.ico_remove_r));
                        mi.add(MenuItem.create(baseActivity, "NameSet", R.string.menu_nameSet, R.drawable.ico_item));
                    } else {
                        if (UiAppConfig.getCurrent().isNormalDepositTransferIsAvailable()) {
                            mi.add(MenuItem.create(baseActivity, "TransferDposNFT", R.string.act_deposit_bn_NormalTransfer, R.drawable.ico_transfer_r));
                        }

                        if (UiAppConfig.getCurrent().isAddAutoTransferIsAvailable() &&
                                getResources().getBoolean(R.bool.usrConfig_transfer_sot_enabled)) {
                            mi.add(MenuItem.create(baseActivity, "TransferDposSOT", R.string.act_deposit_bn_StandingOrder, R.drawable.ico_transfer_r));
                        }

                        if (UiAppConfig.getCurrent().isRtgsServiceIsAvailable() &&
                                getResources().getBoolean(R.bool.usrConfig_transfer_rtg_enabled)) {
                            mi.add(MenuItem.create(baseActivity, "TransferDposRTG", R.string.act_deposit_bn_RTGS, R.drawable.ico_transfer_r));
                        }

                        if (UiAppConfig.getCurrent().isAchServiceIsAvailable() &&
                                getResources().getBoolean(R.bool.usrConfig_transfer_ach_enabled)) {
                            mi.add(MenuItem.create(baseActivity, "TransferDposACH", R.string.act_deposit_bn_ACH, R.drawable.ico_transfer_r));
                        }

                        mi.add(MenuItem.create(baseActivity, "NameSet", R.string.menu_nameSet, R.drawable.ico_item));
                    }

                    MenuView
                            .show(baseActivity, mi)
                            .setOnMenuClickHandler(new View.OnClickListener() {
                                @Override
                                public void onClick(View mView) {
                                    MenuView m = (MenuView) mView;
                                    // Dispatches on the selected entry's name. A name with no
                                    // matching branch does nothing.
                                    String s = m.getSelectedMenu().getName();
                                    if (s.equals("Remove")) {
                                        String prompt = baseActivity.getResources().getString(R.string.messageBox_onAction_Remove);
                                        // Appends the deposit number on a new line, so the warning
                                        // names the deposit it applies to.
                                        prompt += "\n" + item.getNumber();
                                        MessageBox
                                                .show(baseActivity, prompt, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning)
                                                .setPositiveClickHandler(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // On confirmation, the deposit is marked removed and
                                                        // saved. populate() then rebuilds the groups and
                                                        // adapter from DepositGroup.getAll directly, without
                                                        // waiting for a repository notification.
                                                        item.setRemoved(true);
                                                        item.saveChanges();

                                                        populate();
                                                    }
                                                });
                                    } else if (s.equals("TransferDposNFT")) {
                                        Intent intent = new Intent(baseActivity, TransferDposNFT.class);
                                        intent.putExtra("KeyNameCornId", item.getId());
                                        startActivity(intent);
                                    } else if (s.equals("TransferDposSOT")) {
                                        Intent intent = new Intent(baseActivity, TransferDposSOT.class);
                                        intent.putExtra("KeyNameCornId", item.getId());
                                        startActivity(intent);
                                    } else if (s.equals("TransferDposRTG")) {
                                        Intent intent = new Intent(baseActivity, TransferDposRTG.class);
                                        intent.putExtra("KeyNameCornId", item.getId());
                                        startActivity(intent);
                                    } else if (s.equals("TransferDposACH")) {
                                        Intent intent = new Intent(baseActivity, TransferDposACH.class);
                                        intent.putExtra("KeyNameCornId", item.getId());
                                        startActivity(intent);
                                    } else if (s.equals("NameSet")) {
                                        final NameEditor nameEditor = NameEditor.show(baseActivity, item.getName());
                                        nameEditor.setOnClickHandler(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The new name is read from the dialog when its
                                                // handler fires and saved on the deposit, and a
                                                // toast then confirms the save.
                                                item.setName(nameEditor.getName());
                                                item.saveChanges(false, false);
                                                Toast.popup(getContext(), getContext().getResources().getString(R.string.tosan_mb_name_saved));
                                            }
                                        });
                                    }
                                }
                            });


                    // Only child rows report the long click as consumed.
                    eventCatched = true;
                }
                return eventCatched;
            }
        });
    }


    @Override
    public void onResume() {
        logger.debug("Fragment is resuming.");
        super.onResume();
        // An empty repository skips populate(), so the list keeps its previous adapter, or has
        // none, until a CompleteReload notification arrives.
        if (DepositRepository.getCurrent().count() != 0) {
            populate();
        }
    }

    @Override
    public void onDestroyView() {
        logger.debug("Fragment is destroying.");
        super.onDestroyView();
        logger.debug("Deleting observer from DepositRepository.");
        // Removing the observer here stops update() from running against a destroyed view. It
        // pairs with addObserver in onCreateView.
        DepositRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {

        logger.debug("update method called.");

        // The spinner is stopped first, so it ends on every notification, whatever the payload is.
        expandableListViewOverlay.setRefreshing(false);

        if (data instanceof ChangeNotifyEventArgs) {
            final ChangeNotifyEventArgs eventArgs = (ChangeNotifyEventArgs) data;
            if (eventArgs instanceof ChangeNotifyAvecFailure) {

                // A failure is turned into a message under the "common" key and shown in a long
                // Snackbar. The list is left unchanged.
                String t = ErrorMessageBuilder.build(eventArgs, "common");

                Snackbar.make(getView(), t, Snackbar.LENGTH_LONG).show();

            } else {
                ChangeNotifyAvecSuccess<?> eArgs = (ChangeNotifyAvecSuccess<?>) eventArgs;
                // A CompleteReload needs new groups and a new adapter. Any other success mode only
                // redraws the existing adapter, and that step is skipped if populate() has not run
                // yet.
                if (eArgs.getChangeEffectType() == RefreshMode.CompleteReload) {
                    populate();
                } else if (depositGroupAdapter != null) {
                    depositGroupAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_help) {
            showHelp();
            // After showing the help viewer, this path still returns the superclass result.
            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.action_refresh) {
            // Shows the same spinner that a swipe would show, so update() has an indicator to
            // clear.
            expandableListViewOverlay.setRefreshing(true);
            refresh();
            return true;
        }
        if (id == R.id.action_add) {
            // Adding a deposit opens DepositAdd, and the method then falls through to the
            // superclass result.
            Intent intent11 = new Intent(getActivity(), DepositAdd.class);
            startActivity(intent11);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showHelp() {
        HelpViewer.show((BaseActivity) getActivity(), R.raw.pag_square_b);
    }
}
