package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Collections;
import java.util.List;

/**
 * lc [all] [pan]: the user's cards (none in a card-only session), or the card of the number given
 * (a card being added; its PIN proves it later).
 */
public class CardList implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        String pan = call.arg(1);
        List<Bank.Card> list;
        if (pan != null) {
            Bank.Card card = call.bank.cards.get(pan);
            if (card == null) {
                throw new Refusal(ErrorHandler.CARD_NUMBER_ERROR);
            }
            list = Collections.singletonList(card);
        } else {
            list = call.session.user == null ? Collections.<Bank.Card>emptyList() : call.session.user.cards;
        }
        CardDto[] cards = new CardDto[list.size()];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = new CardDto();
            cards[i].setCardNumber(list.get(i).pan);
            cards[i].setCardType(list.get(i).type);
            cards[i].setCardStatus(list.get(i).status);
        }
        CardsDto dto = new CardsDto();
        dto.setCards(cards);
        return dto;
    }
}
