package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * cc OLDPIN PAN CVV2 EXPIRY NEWPIN: sets a card's new PIN once the old one proves the card.
 */
public class CardChangePin implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        String pin = call.arg(4);
        if (pin == null || pin.isEmpty()) {
            throw new Refusal(ErrorHandler.getInvalidSyntaxError());
        }
        card.pin = pin;
        return new GeneralDto();
    }
}
