package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * AUTOTRANSFERLIST &lt;min amount&gt; &lt;max amount&gt; &lt;starting from&gt; &lt;source deposit&gt;: the user's
 * standing orders within the filter ("null" and "0-0-0-0" filter nothing).
 */
public class AutoTransferList implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        List<Bank.StandingOrder> found = new ArrayList<>();
        for (Bank.StandingOrder order : call.user().orders) {
            if (StandingOrders.within(order.amount, call.arg(0), call.arg(1))
                    && StandingOrders.within(order.start, call.arg(2), null)
                    && StandingOrders.names(call.arg(3), order.source)) {
                found.add(order);
            }
        }
        return StandingOrders.list(found);
    }
}
