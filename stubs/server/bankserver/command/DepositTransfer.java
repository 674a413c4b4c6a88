package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * at &lt;amount&gt; &lt;to deposit&gt; &lt;from deposit&gt;: checks the transfer and holds it under a new request id
 * until `tar` confirms it; the reply names the target's owner.
 */
public class DepositTransfer implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        long amount;
        try {
            amount = Math.round(Double.parseDouble(call.arg(0)));
        } catch (RuntimeException e) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        Bank.Deposit target = PendingTransfers.find(call.bank, call.arg(1));
        Bank.Deposit source = PendingTransfers.own(call, call.arg(2));
        if (target == null || target == source) {
            throw new Refusal(ErrorHandler.getIllegalDestinationDepositState());
        }
        if (amount <= 0 || amount > source.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        long id = PendingTransfers.NEXT_ID.incrementAndGet();
        PendingTransfers.BY_ID.put(id, new PendingTransfers(source, target, amount));
        DepositTransferDto dto = new DepositTransferDto();
        dto.setUserId(call.user().id);
        dto.setRequestId(id);
        dto.setSourceDeposit(source.number);
        dto.setDestinationDeposit(target.number);
        dto.setAmount((double) amount);
        dto.setDestinationDepositOwner(target.owner == null ? "" : target.owner.name);
        dto.setCurrency(source.currency);
        return dto;
    }
}
