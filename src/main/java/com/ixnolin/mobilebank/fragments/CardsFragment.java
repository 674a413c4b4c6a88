/*
 * Lists the user's cards from the shared card repository and offers actions on them. The fragment
 * observes the repository from view creation until view destruction. A swipe or menu refresh asks
 * the repository to update, and its change notifications end the refresh spinner and either
 * rebuild the list or show an error. Tapping an active card opens its details, while a long press
 * stores the card in a field and shows a menu to remove, rename, transfer to, change the PIN of,
 * or block it; blocking runs an asynchronous exchange reported through exchangeSubscriber.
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
import com.ixnolin.mobilebank.ac.dialogs.CardSecurityChecker;
import com.ixnolin.mobilebank.ac.dialogs.HelpViewer;
import com.ixnolin.mobilebank.ac.dialogs.NameEditor;
import com.ixnolin.mobilebank.ac.viewers.CardAdd;
import com.ixnolin.mobilebank.ac.viewers.CardInfo;
import com.ixnolin.mobilebank.ac.viewers.CardPin;
import com.ixnolin.mobilebank.ac.viewers.TransferOnCard;
import com.ixnolin.mobilebank.adapters.CardAdapter;
import com.ixnolin.mobilebank.ui.HelpShowable;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import app.registry.database.RefreshMode;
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
import net.gartavex.objectmodel.Ownership;
import net.gartavex.objectmodel.UiAppConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardsFragment extends NavigationDrawerFragment implements HelpShowable, Observer {
    private static final String TAG = "CardsFragment";
    private static final Logger logger = LoggerFactory.getLogger(CardsFragment.class);
    public static final int ID = R.id.navigation_drawer_menu_id_card;
    private BaseActivity baseActivity;
    private ListViewOverlay listViewOverlay;
    private CardAdapter cardAdapter;
    /**
     * Card last long-pressed; the menu handlers and the block result callbacks all act on this
     * field.
     */
    private Card card;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger.debug("Fragment is creating");
        // Needed for the fragment to receive onCreateOptionsMenu and onOptionsItemSelected.
        setHasOptionsMenu(true);
        ((NavigationDrawer) getActivity()).setTitleAndHighlightMenu(ID);
        View fragmentView = inflater.inflate(R.layout.frag_layout_list, container, false);
        logger.debug("Adding observer to CardRepository.");
        // Registered here and removed in onDestroyView, so repository notifications reach this
        // fragment only between those two calls.
        CardRepository.getCurrent().addObserver(this);
        baseActivity = (BaseActivity) getActivity();
        listViewOverlay = fragmentView.findViewById(R.id.loListViewOverlay);
        listViewOverlay.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logger.debug("onRefresh method called.");
                refresh();
            }
        });

        // Without the refresh service, swiping is disabled and the overlay gets a card-specific
        // no-data message, which populate then leaves in place.
        if (!UiAppConfig.getCurrent().isCardListRefreshable()) {
            logger.info("user does not have access to \"refresh card list\" service. Sweep down refresh is disabled.");
            listViewOverlay.setRefreshable(false);
            String m = getResources().getString(R.string.card_listviewOverlay_no_data_text);
            listViewOverlay.setDataNotAvailableMessage(m);
        } else
            logger.info("user have access to \"refresh card list\" service. Sweep down refresh is enabled.");

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        logger.debug("Fragment is destroying.");
        super.onDestroyView();
        logger.debug("Deleting observer from CardRepository.");
        // Mirrors the addObserver in onCreateView; without it, later notifications would call
        // update on a fragment whose view is gone.
        CardRepository.getCurrent().deleteObserver(this);
    }

    @Override
    public void onResume() {
        logger.debug("Fragment is resuming.");
        super.onResume();
        // An empty repository leaves the list as it is until a change notification calls populate.
        if (CardRepository.getCurrent().count() != 0) {
            populate();
        }
    }

    private void refresh() {
        // Only starts the update; the spinner is stopped and the list rebuilt in update when the
        // repository notifies.
        CardRepository.getCurrent().update();
    }

    public void populate() {
        // A null array aborts without touching the list or its listeners.
        final ArrayList<Card> list = CardRepository.getCurrent().toArray();
        if (list == null)
            return;
        // The general no-data message is used only when refreshing is allowed; otherwise the one
        // set in onCreateView stays.
        if (list.size() == 0 && UiAppConfig.getCurrent().isCardListRefreshable()) {
            logger.debug("list is empty.");
            String m = getResources().getString(R.string.app_listviewOverlay_no_data_text);
            listViewOverlay.setDataNotAvailableMessage(m);
        }

        final ListView lv = listViewOverlay.getListView();
        // Each call makes a new adapter and rebinds both listeners, so it can be repeated after
        // any change.
        cardAdapter = new CardAdapter(getContext(), list);
        lv.setAdapter(cardAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Card llCard = ((Card) lv.getItemAtPosition(position));
                // Inactive cards only show an error; an active card's id is passed to the details
                // screen under KeyNameCornId.
                if (!llCard.isCardStatusActive()) {
                    String text = getResources().getString(R.string.message_on_card_is_inactive);
                    MessageBox.show(baseActivity, text, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
                } else {
                    Intent intent = new Intent(getActivity(), CardInfo.class);
                    intent.putExtra("KeyNameCornId", llCard.getId());
                    startActivity(intent);
                }

            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View aView, int position, long id) {
                // Stored in the field so that the menu handlers below, which run later, see the
                // chosen card.
                card = (Card) lv.getItemAtPosition(position);

                ArrayList<MenuItem> ml = new ArrayList<>();

                // Each entry's name, such as "Remove", is the key the click handler compares
                // below, so both must stay in step. Remove is offered only for cards whose
                // ownership is not Server, NameSet always, and the others when the configuration
                // allows.
                if (card.getOwnership() != Ownership.Server)
                    ml.add(MenuItem.create(getActivity(), "Remove", R.string.menu_remove, R.drawable.ico_remove_r));
                if (UiAppConfig.getCurrent().isCardTransferPageAvailable())
                    ml.add(MenuItem.create(getActivity(), "TransferOn", R.string.menu_transfer, R.drawable.ico_transfer));
                ml.add(MenuItem.create(getActivity(), "NameSet", R.string.menu_nameSet, R.drawable.ico_item));
                if (UiAppConfig.getCurrent().isCardChangePinIsAvailable())
                    ml.add(MenuItem.create(getActivity(), "ChangePin", R.string.menu_ChangePin, R.drawable.ico_item));
                if (UiAppConfig.getCurrent().isHotCardIsAvailable())
                    ml.add(MenuItem.create(getActivity(), "Block", R.string.menu_Block, R.drawable.ico_item));

                MenuView.show(baseActivity, ml).setOnMenuClickHandler(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String menuName = ((MenuView) view).getSelectedMenu().getName();

                        if (menuName.equals("Remove")) {
                            String text = getResources().getString(R.string.messageBox_onAction_Remove);
                            text += "\n" + card.getNumber();
                            MessageBox mb = MessageBox.show(baseActivity, text, MessageBox.DialogType.YesNo, MessageBox.DialogKind.Warning);
                            mb.setPositiveClickHandler(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Marks the card removed and saves it; populate then rereads
                                    // the repository to rebuild the list.
                                    card.setRemoved(true);
                                    card.saveChanges(false, false);
                                    populate();
                                }
                            });
                        } else {

                            if (menuName.equals("TransferOn")) {
                                Intent intent = new Intent(getActivity(), TransferOnCard.class);
                                intent.putExtra("KeyNameCornId", card.getId());
                                startActivity(intent);
                            }

                            if (menuName.equals("NameSet")) {
                                final NameEditor nameEditor = NameEditor.show(baseActivity, card.getName());
                                nameEditor.setOnClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The new name is saved and confirmed by a toast; the list
                                        // is not rebuilt here.
                                        card.setName(nameEditor.getName());
                                        card.saveChanges(false, false);
                                        Toast.popup(getContext(), getContext().getResources().getString(R.string.tosan_mb_name_saved));
                                    }
                                });
                            }

                            if (menuName.equals("ChangePin")) {
                                CardSecurityChecker csCard = CardSecurityChecker.show(baseActivity, card);
                                csCard.setOnClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CardSecurityChecker csCard = (CardSecurityChecker) v;
                                        Intent intent = new Intent(getActivity(), CardPin.class);
                                        // The PIN screen gets the id of the card held by the
                                        // checker view passed to the handler, not the card field.
                                        intent.putExtra("KeyNameCornId", csCard.getCard().getId());
                                        startActivity(intent);
                                    }
                                });
                            }

                            if (menuName.equals("Block")) {
                                CardSecurityChecker csCard = CardSecurityChecker.show(baseActivity, card);
                                csCard.setOnClickHandler(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CardSecurityChecker csCard = (CardSecurityChecker) v;
                                        // The request is built from the checker's card, while the
                                        // success callback removes whatever the card field holds
                                        // from the repository.
                                        ExchangeTask et = new ExchangeTask(exchangeSubscriber, RequestFactory.getHotCardRequest(csCard.getCard()));
                                        Session.getCurrent().runExchangeTaskAsync(et);
                                    }
                                });
                            }
                        }

                    }
                });

                // Returning true consumes the long press, so onItemClick does not also fire for
                // it.
                return true;
            }
        });
    }

    @Override
    public void update(Observable observable, Object data) {
        logger.debug("update method called.");
        // Every notification stops the spinner, whatever its type or source; only CardRepository
        // change events go further.
        listViewOverlay.setRefreshing(false);
        if (data instanceof ChangeNotifyEventArgs) {
            ChangeNotifyEventArgs eventArgs = (ChangeNotifyEventArgs) data;
            if (observable instanceof CardRepository) {
                // A failure shows a long Snackbar with the message built under the "common"
                // category; any success rebuilds the list, whichever RefreshMode it reports.
                if (eventArgs instanceof ChangeNotifyAvecFailure) {
                    String t = ErrorMessageBuilder.build(eventArgs, "common");
                    Snackbar snackbar = Snackbar.make(getView(), t, Snackbar.LENGTH_LONG);
                    snackbar.show();
                } else {
                    ChangeNotifyAvecSuccess<Card> e = (ChangeNotifyAvecSuccess<Card>) eventArgs;
                    if (e.getChangeEffectType() == RefreshMode.CompleteReload)
                        populate();
                    else
                        populate();
                }
            }
        }
    }

    ExchangeSubscriber exchangeSubscriber = new ExchangeSubscriber() {
        @Override
        public boolean isStillWillingToExchange() {
            return true;
        }

        @Override
        public void exchangedAvecSuccess(ExchangeTaskAvecSuccess e) {
            // On success the card is dropped from the repository and the list is rebuilt, unless
            // the fragment has been dropped from its activity since the request went out.
            CardRepository.getCurrent().remove(card);
            if (getActivity() == null)
                return;
            String t = getResources().getString(R.string.tosan_mb_message_on_card_block_success);
            MessageBox.show(baseActivity, t);
            populate();
        }

        @Override
        public void exchangedAvecFailure(ExchangeTaskAvecFailure e) {
            // getResources would fail on a fragment no longer attached, so the failure is dropped
            // then.
            if (getActivity() == null)
                return;
            String t;
            // The error is formatted with the block-failure text and the "card" category, then
            // shown as an error dialog.
            t = ErrorMessageBuilder.build(e.getError(), getResources().getString(R.string.tosan_mb_message_on_card_block_failure), "card");
            MessageBox.show(baseActivity, t, MessageBox.DialogType.Default, MessageBox.DialogKind.Error);
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_refresh, menu);
        // Hides the refresh item under the same configuration check that disables swiping in
        // onCreateView.
        if (!UiAppConfig.getCurrent().isCardListRefreshable()) {
            logger.info("user does not have access to \"refresh card list\" service. refresh menu is disabled.");
            menu.findItem(R.id.action_refresh).setVisible(false);
        } else
            logger.info("user have access to \"refresh card list\" service. refresh menu is enabled.");

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean handled = true;
        int id = item.getItemId();
        // Refresh shows the spinner itself and returns true without calling the superclass; help
        // and add fall through to the superclass, whose result is returned.
        if (id == R.id.action_help) {
            showHelp();
        } else if (id == R.id.action_refresh) {
            listViewOverlay.setRefreshing(true);
            refresh();
            return handled;
        } else if (id == R.id.action_add) {
            Intent intent = new Intent(getActivity(), CardAdd.class);
            startActivity(intent);
        }
        handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    public void showHelp() {
        // Opens the help viewer on this fragment's raw help resource.
        HelpViewer.show((BaseActivity) getActivity(), R.raw.pag_square_c);
    }
}
