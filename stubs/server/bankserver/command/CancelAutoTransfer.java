package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * CANCELAUTOTRANSFER &lt;serial&gt;: cancels one of the user's standing orders; it makes no more
 * transfers.
 */
public class CancelAutoTransfer implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.StandingOrder order = call.bank.orders.get(call.arg(0));
        if (order == null || order.owner != call.user()) {
            throw new Refusal(ErrorHandler.getAutoTransferInvalidReference());
        }
        order.status = "Cancelled";
        return new GeneralDto();
    }
}
