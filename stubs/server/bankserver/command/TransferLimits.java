package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TransferConstraintDto;

import java.util.Calendar;
import java.util.Date;

/**
 * TransferConstraint &lt;code&gt;: the transfer limits, with what is left of the daily and monthly
 * limits after the user's transfers booked today and this month.
 */
public class TransferLimits implements Command {
    static final long MIN = 1000, MAX = 500000000L, DAILY = 1000000000L, MONTHLY = 10000000000L;

    @Override
    public GeneralDto run(Call call) throws Refusal {
        Calendar now = Calendar.getInstance();
        long today = 0, month = 0;
        for (Bank.Deposit deposit : call.user().deposits) {
            for (Bank.Entry entry : deposit.entries) {
                if (entry.amount >= 0 || !entry.description.startsWith("Transfer to")) {
                    continue;
                }
                Calendar at = Calendar.getInstance();
                at.setTime(entry.date);
                if (at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                    month -= entry.amount;
                    if (at.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                        today -= entry.amount;
                    }
                }
            }
        }
        TransferConstraintDto dto = new TransferConstraintDto();
        dto.setMinTransferAmount((double) MIN);
        dto.setMaxTransferAmountToOtherDeposit((double) MAX);
        dto.setRemainingToday((double) Math.max(0, DAILY - today));
        dto.setRemainingThisMonth((double) Math.max(0, MONTHLY - month));
        dto.setReservedAmount1(0d);
        dto.setReservedAmount2(0d);
        dto.setReservedAmount3(0d);
        try {
            dto.setServiceId(Long.valueOf(call.arg(0)));
        } catch (RuntimeException notANumber) {
            dto.setServiceId(0L);
        }
        return dto;
    }
}
