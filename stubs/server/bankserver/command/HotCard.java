package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;
import com.ixnolin.ebank.mobilebanking.api.dto.CardDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * ht &lt;pin&gt; &lt;pan&gt; &lt;cvv2&gt; &lt;expiry&gt;: blocks (hots) a card; later card commands refuse it.
 */
public class HotCard implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Card card = call.card(call.arg(0), call.arg(1), call.arg(2), call.arg(3));
        card.status = CardDto.HOT;
        return new GeneralDto();
    }
}
