package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TransferConstraintDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Calendar;

/**
 * TransferConstraint &lt;type code&gt;: the limits of one kind of transfer (codes 48, 484848, 112, 134,
 * 525252, 52), from the seed's "transferLimit&lt;code&gt;|min/max/per day/per month" settings. What is
 * left today and this month is the limit less what the user's deposits sent today and this month
 * in statement lines described "Transfer &lt;code&gt; ...".
 */
public class TransferConstraint implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        String code = call.arg(0);
        String limits = call.bank.settings.get("transferLimit" + code);
        if (limits == null) {
            throw new Refusal(ErrorHandler.getGeneralPermission());
        }
        String[] f = limits.split("/");
        Calendar now = Calendar.getInstance();
        long today = 0, month = 0;
        for (Bank.Deposit deposit : call.user().deposits) {
            for (Bank.Entry entry : deposit.entries) {
                if (entry.amount < 0 && entry.description.startsWith("Transfer " + code + " ")) {
                    Calendar at = Calendar.getInstance();
                    at.setTime(entry.date);
                    if (at.get(Calendar.YEAR) == now.get(Calendar.YEAR) && at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                        month -= entry.amount;
                        if (at.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
                            today -= entry.amount;
                        }
                    }
                }
            }
        }
        TransferConstraintDto dto = new TransferConstraintDto();
        dto.setMinTransferAmount(Double.valueOf(f[0]));
        dto.setMaxTransferAmountToOtherDeposit(Double.valueOf(f[1]));
        dto.setRemainingToday((double) Math.max(0, Long.parseLong(f[2]) - today));
        dto.setRemainingThisMonth((double) Math.max(0, Long.parseLong(f[3]) - month));
        return dto;
    }
}
