package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanTransferStatusDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;

/**
 * cancelAchTransfer &lt;serial&gt;: cancels one of the user's ACH transfers that is still cancelable,
 * booking the amount back to its source (and out of the bank's own target deposit).
 */
public class CancelAchTransfer implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Ach ach = call.bank.achs.get(call.arg(0));
        if (ach == null || ach.owner != call.user() || !"REGISTERED".equals(ach.status)) {
            throw new Refusal(ErrorHandler.getInvalidTransfer());
        }
        Date now = new Date();
        if (ach.target != null) {
            ach.target.post(-ach.amount, "Cancelled transfer from " + ach.source.number, now);
        }
        ach.source.post(ach.amount, "Cancelled transfer to " + ach.iban, now);
        ach.status = "CANCELED";
        IbanTransferStatusDto dto = new IbanTransferStatusDto();
        dto.setSerial(ach.serial);
        dto.setStatus(ach.status);
        dto.setDate(now);
        dto.setTransferCancelable(false);
        return dto;
    }
}
