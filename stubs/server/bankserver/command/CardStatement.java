package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.List;

/**
 * cs PIN PAN CVV2 EXPIRY: the statement lines of the deposit behind a card, newest first.
 */
public class CardStatement implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        List<Bank.Entry> entries = card.deposit.entries;
        CardStatementDto[] lines = new CardStatementDto[entries.size()];
        for (int i = 0; i < lines.length; i++) {
            Bank.Entry entry = entries.get(entries.size() - 1 - i);
            lines[i] = new CardStatementDto();
            lines[i].setAmount((double) entry.amount);
            lines[i].setBalance((double) entry.balance);
            lines[i].setTransactionDate(entry.date);
            lines[i].setStatementNumber(entry.id);
        }
        CardStatementsDto dto = new CardStatementsDto();
        dto.setPan(card.pan);
        dto.setCardStatements(lines);
        dto.setCurrency(card.deposit.currency);
        return dto;
    }
}
