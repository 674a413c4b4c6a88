package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AutoTransferDetailsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * AUTOTRANSFERDETAIL &lt;source deposit&gt; &lt;serial&gt; &lt;status&gt;: the events of one of the user's
 * standing orders: each transfer it made, and the next one it waits for while active.
 */
public class AutoTransferDetail implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.StandingOrder order = call.bank.orders.get(call.arg(1));
        if (order == null || order.owner != call.user() || !StandingOrders.names(call.arg(0), order.source)) {
            throw new Refusal(ErrorHandler.getAutoTransferInvalidReference());
        }
        String currency = call.bank.deposits.get(order.source).currency;
        List<AutoTransferDetailDto> rows = new ArrayList<>();
        for (StandingOrders.Event event : StandingOrders.events(order)) {
            AutoTransferDetailDto row = new AutoTransferDetailDto();
            row.setSerial(event.serial());
            row.setDocumentNumber(event.made ? "D" + event.serial() : "");
            row.setSourceDepositNumber(order.source);
            row.setDestinationDepositNumber(order.destination);
            row.setRequestedAmount((double) order.amount);
            row.setTransferredAmount(event.made ? (double) order.amount : 0d);
            row.setTransactionCount(event.made ? "1" : "0");
            row.setTransactionDate(event.date);
            row.setTransferredDate(event.made ? event.date : null);
            row.setStatus(event.made ? "Done" : "Waiting");
            row.setSuccessful(event.made);
            row.setAutoWithdrawalType(order.termType);
            row.setCurrency(currency);
            rows.add(row);
        }
        AutoTransferDetailsDto dto = new AutoTransferDetailsDto();
        dto.setTotalRecord(rows.size());
        dto.setDetails(rows.toArray(new AutoTransferDetailDto[0]));
        return dto;
    }
}
