/*
 * Main screen after loading: a pager of payment, menu and image pages followed by the deposits,
 * cards and loans panels. It observes the deposit, card and loan stores from onCreate until
 * onDestroy, and routes each non-null notification to the matching panel's bind. Child screens
 * launched for a result report back through onActivityResult, either directly or through the
 * static ActivityResultState that onResume replays.
 */
package com.ixnolin.mb.cards;

import app.registry.database.Event;
import app.payment.CardRepository;
import app.payment.DepositRepository;
import app.payment.LoanCache;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telvavex.Language;
import com.telvavex.ui.gadget.MessageDialog;
import com.ixnolin.mb.ActivityResultState;
import com.ixnolin.mb.AppSettings;
import com.ixnolin.mb.ResourceIds3;
import com.ixnolin.mb.ui.PanoActivity;

import java.util.Observable;
import java.util.Observer;

@SuppressWarnings("deprecation")
public final class Square extends PanoActivity implements Observer {
    ProgressDialog progressDialog;
    private SquareDepositsView accountsPanel;
    private CardListView cardsPanel;
    private LoanPanel loansPanel;
    /**
     * Created lazily and shared statically. LoanPanelClickListener launches LoanAdd through it
     * with request code 3.
     */
    private static ActivityResultState app;

    public static ActivityResultState getSession() {
        if (app == null) {
            app = new ActivityResultState();
        }
        return app;
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Results other than RESULT_OK, and request codes other than 1, 2 and 3, are ignored.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

            // Code 1 refreshes deposits, 2 reloads cards and 3 reloads loans. When the target
            // panel is busy (deposits overlay expanded, or a message shown on the cards or loans
            // overlay), the user gets a notice instead and nothing is reloaded.
            case 1:
                if (accountsPanel.depositsOverlay.isExpanded()) {
                    MessageDialog.showInfo(this, getResources().getString(
                            ResourceIds3.listBusyNotice));
                } else {
                    accountsPanel.refresh();
                }
                break;

            case 2:
                if (cardsPanel.overlay.isMessageShown()) {
                    MessageDialog.showInfo(this, getResources().getString(
                            ResourceIds3.listBusyNotice));
                } else {
                    cardsPanel.loadCards();
                }
                break;

            case 3:
                if (loansPanel.overlay.isMessageShown()) {
                    MessageDialog.showInfo(this, getResources().getString(
                            ResourceIds3.listBusyNotice));
                } else {
                    loansPanel.reloadList();
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pages.add(new SquarePaymentDialog(this, this));
        pages.add(new SquareMenuDialog(this, this));
        pages.add(new SquareImageDialog(this, this));
        accountsPanel = new SquareDepositsView(this, this);
        pages.add(accountsPanel);
        cardsPanel = new CardListView(this, this);
        pages.add(cardsPanel);
        loansPanel = new LoanPanel(this, this);
        pages.add(loansPanel);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("...");
        progressDialog.setCancelable(false);        
        // setupPager runs only after all six pages are in the list.
        super.setupPager();
        DepositRepository.getInstance().addObserver(this);
        CardRepository.getInstance().addObserver(this);
        LoanCache.getInstance().addObserver(this);
        // English opens at index 2, the image page. Other languages open at pages.size() - 3; if
        // the list holds only the six pages added here, that is 6 - 3 = 3, the deposits panel.
        int i = AppSettings.getLanguage() == Language.English ? 2 : pages.size() - 3;
        getPager().setCurrentItem(i);
        getPager().addPageListener(new SquarePageChangeListener(this));
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyevent) {
        if (i == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
        }
        // Back asks for exit confirmation. The key is never passed to the base class, and false is
        // returned.
        return false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A result held in the shared state is fed through onActivityResult once and then marked
        // inactive, so the next resume does not replay it.
        if (getSession().getActive()) {
            onActivityResult(getSession().getRequestCode(), 
                    getSession().getResultCode(), getSession().getIntent());
            getSession().setActive(false);
        }
    }    

    @Override
    public final void update(Observable observable, Object obj) {
        // Null notifications are ignored. Any other notification stops the footer's loading
        // indicator before it is dispatched.
        if (obj != null) {
            getFooterView().stopLoading();
            if (observable instanceof DepositRepository) {
                accountsPanel.bind((Event) obj);
            } else if (observable instanceof CardRepository) {
                cardsPanel.bind((Event) obj);
            } else if (observable instanceof LoanCache) {
                loansPanel.bind((Event) obj);
            }
        }
    }

    @Override
    public final void onDestroy() {
        // The stores are singletons, so this activity is removed from them here; otherwise they
        // would keep notifying it after destruction.
        DepositRepository.getInstance().deleteObserver(this);
        CardRepository.getInstance().deleteObserver(this);
        LoanCache.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    public final ProgressDialog getProgress() {
        return progressDialog;
    }
}
