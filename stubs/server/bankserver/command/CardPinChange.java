package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * cc &lt;old pin&gt; &lt;pan&gt; &lt;cvv2&gt; &lt;expiry&gt; &lt;new pin&gt;: changes a card's PIN, the old one proving the card.
 */
public class CardPinChange implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        String pin = call.arg(4);
        if (pin == null || !pin.matches("[0-9]{4,12}")) {
            throw new Refusal(ErrorHandler.getStringCardServicesError(55));
        }
        card.pin = pin;
        return new GeneralDto();
    }
}
