package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;
import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CardStatementsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import java.util.ArrayList;
import java.util.List;

/**
 * cs &lt;pin&gt; &lt;pan&gt; &lt;cvv2&gt; &lt;expiry&gt; [&lt;start&gt; &lt;end&gt;]: the statement of the deposit behind a card,
 * newest first; with the two days (yyyyMMdd, Jalali before year 1700, both included) only the lines within them.
 */
public class CardStatement implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        List<Bank.Entry> entries = new ArrayList<>();
        for (Bank.Entry entry : card.deposit.entries) {
            if (StandingOrders.within(entry.date, call.arg(4), call.arg(5))) {
                entries.add(entry);
            }
        }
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
