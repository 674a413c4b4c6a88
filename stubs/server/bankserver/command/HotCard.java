package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * ht PIN PAN CVV2 EXPIRY: blocks a card (hot card); later card commands on it are refused.
 */
public class HotCard implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        card.status = CardDto.HOT;
        return new GeneralDto();
    }
}
