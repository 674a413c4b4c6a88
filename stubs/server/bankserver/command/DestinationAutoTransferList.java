package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DestinationAutoTransferDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DestinationAutoTransferDetailsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * DESTINATIONAUTOTRANSFERLIST &lt;from date&gt; &lt;to date&gt; &lt;min amount&gt; &lt;max amount&gt; &lt;serial&gt;
 * &lt;status&gt; &lt;source deposit&gt; &lt;target deposit&gt;: the transfers that standing orders (anyone's)
 * made into the user's deposits, within the filter.
 */
public class DestinationAutoTransferList implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        List<DestinationAutoTransferDetailDto> rows = new ArrayList<>();
        for (Bank.StandingOrder order : call.bank.orders.values()) {
            Bank.Deposit target = call.bank.deposits.get(order.destination);
            if (target == null || target.owner != user || !StandingOrders.names(call.arg(7), order.destination)
                    || !StandingOrders.names(call.arg(6), order.source)
                    || (call.arg(4) != null && !call.arg(4).equals(order.serial))
                    || !StandingOrders.within(order.amount, call.arg(2), call.arg(3))) {
                continue;
            }
            for (StandingOrders.Event event : StandingOrders.events(order)) {
                if (!event.made || !StandingOrders.within(event.date, call.arg(0), call.arg(1))) {
                    continue;
                }
                DestinationAutoTransferDetailDto row = new DestinationAutoTransferDetailDto();
                row.setSourceDeposit(order.source);
                row.setDestinationDeposit(order.destination);
                row.setSerial(order.serial);
                row.setTransactionSerial(event.serial());
                row.setSuccessful(true);
                row.setRequestedAmount((double) order.amount);
                row.setDocNumber("D" + event.serial());
                row.setTransactionDate(event.date);
                row.setTransferredDate(event.date);
                row.setTransferredAmount((double) order.amount);
                row.setAutoWithdrawalType("Done");
                row.setCurrency(target.currency);
                rows.add(row);
            }
        }
        DestinationAutoTransferDetailsDto dto = new DestinationAutoTransferDetailsDto();
        dto.setTotalRecord(rows.size());
        dto.setAutoTransferDetails(rows.toArray(new DestinationAutoTransferDetailDto[0]));
        return dto;
    }
}
