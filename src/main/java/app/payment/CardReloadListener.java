/*
 * Handles the server's card list reply for CardRepository by bringing its cached Account3 records
 * in line with it. Every cached card is first marked removed. Each card in the reply then either
 * un-marks the cached card with the same number or is inserted as a new Account3, and only these
 * new inserts go into the CompleteReload change event sent to observers. Success or failure, the
 * repository's reloading flag is cleared at the end, so a later reload can send a new request.
 */
package app.payment;

import app.bank.request.ExchangeCallback;
import app.bank.request.ExchangeError;
import app.bank.request.ExchangeResult;
import app.registry.database.ChangeEvent;
import app.registry.database.ChangeType;
import app.registry.database.ExceptionEvent;
import app.registry.database.RefreshMode;

import com.ixnolin.banking.dto.Card;
import com.ixnolin.banking.dto.Cards;

import java.util.Iterator;

final class CardReloadListener implements ExchangeCallback {

	final CardRepository repository;

	CardReloadListener(CardRepository repository) {
		this.repository = repository;
	}

	@Override
	public final void onError(ExchangeError err) {
		this.repository.setChanged();
		this.repository.notifyObservers(new ExceptionEvent(err.getException()));
		this.repository.reloading = false;
	}

	@Override
	public final void onResult(ExchangeResult res) {
        try {
            ChangeEvent changeEvent = new ChangeEvent(ChangeType.ChangeOnInsert, RefreshMode.CompleteReload);
            CurrencyRepository repo = CurrencyRepository.getInstance();
            Iterator it = this.repository.records.iterator();

            // mark every known card removed; cards returned by the server are restored below
            while (it.hasNext()) {
                Account3 card = (Account3) it.next();
                card.setRemoved(true);
                card.persist(false, false);
            }

            Cards cards = (Cards) res.getResponse().getPayload();
            Card[] cardList = cards.getCards();
            int count = cardList.length;

            nextCard:
            for (int index = 0; index < count; ++index) {
                Card card = cardList[index];
                Iterator iterator = this.repository.records.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    Account3 c = (Account3) iterator.next();
                    // Cards are matched by number only, and the first cached record with that
                    // number is the one restored.
                    if (c.getNumber().equals(card.getCardNumber())) {
                        c.setRemoved(false);
                        c.persist(false, false);
                        continue nextCard;
                    }
                }

                // A null insert result is turned into an exception, so the whole reload is
                // reported as failed; cards handled before it keep their changes and loadCount is
                // not raised.
                Account3 c = (Account3) this.repository.insert(new Account3(card, repo), false);
                if (c == null) {
                    throw new Exception("repository update failed");
                }

                changeEvent.getItems().add(c);
            }

            // Raised only when every card in the reply was processed without an exception.
            this.repository.loadCount++;
            this.repository.setChanged();
            this.repository.notifyObservers(changeEvent);
        } catch (Exception e) {
            this.repository.setChanged();
            this.repository.notifyObservers(new ExceptionEvent(e));
        }

        this.repository.reloading = false;
	}
}
