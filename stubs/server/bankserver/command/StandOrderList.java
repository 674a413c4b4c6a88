package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * StandOrderList &lt;min amount&gt; &lt;max amount&gt; &lt;min transfer date&gt; &lt;max transfer date&gt;
 * &lt;min register date&gt; &lt;max register date&gt; &lt;source deposit&gt; &lt;status&gt;: the user's standing
 * orders within the filter. An order is within the transfer dates when one of its transfers falls
 * between them; it is registered on its start date. Status ALL or nothing filters nothing.
 */
public class StandOrderList implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        String status = call.arg(7);
        List<Bank.StandingOrder> found = new ArrayList<>();
        for (Bank.StandingOrder order : call.user().orders) {
            boolean transferred = call.arg(2) == null && call.arg(3) == null;
            for (StandingOrders.Event event : StandingOrders.events(order)) {
                transferred |= StandingOrders.within(event.date, call.arg(2), call.arg(3));
            }
            if (transferred && StandingOrders.within(order.amount, call.arg(0), call.arg(1))
                    && StandingOrders.within(order.start, call.arg(4), call.arg(5))
                    && StandingOrders.names(call.arg(6), order.source)
                    && (status == null || status.equalsIgnoreCase("ALL") || status.equalsIgnoreCase(order.status))) {
                found.add(order);
            }
        }
        return StandingOrders.list(found);
    }
}
