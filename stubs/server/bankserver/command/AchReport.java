package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.AchTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AchTransfersDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * AchReport &lt;from register date&gt; &lt;to register date&gt; &lt;reference&gt; &lt;destination IBAN&gt;
 * &lt;source deposit&gt;: the user's ACH transfers within the filter, newest first.
 */
public class AchReport implements Command {
    /** Keeps an ACH transfer that tar has just carried out (its serial is the statement line's id). */
    static void record(Call call, PendingTransfers pending, Bank.Entry out) throws Refusal {
        Bank.Ach ach = new Bank.Ach();
        ach.owner = call.user();
        ach.source = pending.source;
        ach.target = pending.target;
        ach.serial = out.id;
        ach.iban = pending.iban;
        ach.ownerName = pending.ownerName;
        ach.amount = pending.amount;
        ach.date = out.date;
        ach.status = "REGISTERED";
        call.bank.achs.put(ach.serial, ach);
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        // the unfiltered form of the command puts two or three spaces between its words
        call.args.removeIf(String::isEmpty);
        List<AchTransferDto> rows = new ArrayList<>();
        for (Bank.Ach ach : call.bank.achs.values()) {
            if (ach.owner != user || !StandingOrders.within(ach.date, call.arg(0), call.arg(1))
                    || (call.arg(2) != null && !call.arg(2).equals(ach.serial))
                    || (call.arg(3) != null && !call.arg(3).equalsIgnoreCase(ach.iban))
                    || !StandingOrders.names(call.arg(4), ach.source.number)) {
                continue;
            }
            AchTransferDto row = new AchTransferDto();
            row.setSerial(ach.serial);
            row.setStatus(ach.status);
            row.setAmount(ach.amount);
            row.setCurrency(ach.source.currency);
            row.setSourceDeposit(ach.source.number);
            row.setDestinationIban(ach.iban);
            row.setDestinationOwnerName(ach.ownerName);
            row.setTransferCancelable("REGISTERED".equals(ach.status));
            row.setRegisterDate(ach.date);
            row.setNote("");
            rows.add(0, row);
        }
        AchTransfersDto dto = new AchTransfersDto();
        dto.setTotalRecord(rows.size());
        dto.setTransfers(rows.toArray(new AchTransferDto[0]));
        return dto;
    }
}
