/*
 * Two-page card screen that shows the balance and statement of a card found in CardRepository
 * through the "KeyNameCornId" extra. The activity observes the card. update stops the footer's
 * loading indicator and then routes each Event by its tag to the balance or statement page.
 */
package com.ixnolin.mb.account.viewers;

import android.os.Bundle;

import app.registry.database.Event;
import app.payment.Account3;
import app.payment.CardRepository;

import com.ixnolin.mb.ui.PanoActivity;

import java.util.Observable;
import java.util.Observer;

public final class CardInfo extends PanoActivity implements Observer {
    private CardBalanceView balanceItem;
    Account3 card;
    private CardStatementView statementItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("KeyNameCornId")) {
                this.card = (Account3) CardRepository.getInstance().findById(getIntent().getExtras().getInt("KeyNameCornId"));
            }
            // A missing extra and an id with no matching card both end here, so the code below
            // always has a card.
            if (this.card == null) {
                finish();
                return;
            }
            // Pages are added balance first, then statement, and setupPager is called only after
            // both are in pages.
            this.balanceItem = new CardBalanceView(this, this);
            this.pages.add(this.balanceItem);
            this.statementItem = new CardStatementView(this, this);
            this.pages.add(this.statementItem);
            super.setupPager();
            // Observation starts last, once both pages exist, so update never binds to a page that
            // has not been created.
            this.card.addObserver(this);
            return;
        }
        finish();
    }

    /**
     * The pages start the footer's spinner through this before each card load; update stops it.
     */
    final CardInfo getLoader() {
        return this;
    }

    final void load() {
        getFooterView().showLoading();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // card is null when onCreate finished early, so there is nothing to deregister.
        if (this.card != null) {
            this.card.deleteObserver(this);
        }
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Null updates are ignored. Tags other than "Balance", "Statement" and "StatementFiltered"
        // only refresh the footer.
        if (data != null) {
            getFooterView().hideLoading();
            getFooterView().refresh();
            Event event = (Event) data;
            if (event.getTag().equals("Balance")) {
                this.balanceItem.bind(event);
            } else if (event.getTag().equals("Statement")) {
                this.statementItem.bind(event);
            } else if (event.getTag().equals("StatementFiltered")) {
                this.statementItem.bind(event);
            }
        }
    }
}
