package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardBalanceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.Date;

/**
 * cb PIN PAN CVV2 EXPIRY: the balance of the deposit behind a card.
 */
public class CardBalance implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        CardBalanceDto dto = new CardBalanceDto();
        dto.setPan(card.pan);
        dto.setBalance((double) card.deposit.balance);
        dto.setAvailableBalance((double) card.deposit.available());
        dto.setTransactionDate(new Date());
        dto.setCurrency(card.deposit.currency);
        return dto;
    }
}
