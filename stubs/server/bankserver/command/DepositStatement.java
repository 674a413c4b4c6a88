package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * no &lt;count&gt; &lt;deposit&gt;: the deposit's last lines, newest first; md &lt;count&gt; &lt;from&gt; &lt;to&gt;
 * &lt;deposit&gt;: the same within a range of days (yyyyMMdd, both ends included). A line carries the
 * amount that moved and the balance after it.
 */
public class DepositStatement implements Command {
    private final boolean ranged;

    public DepositStatement(boolean ranged) {
        this.ranged = ranged;
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Deposit deposit = call.deposit(call.arg(ranged ? 3 : 1));
        int count;
        try {
            count = Integer.parseInt(call.arg(0));
        } catch (RuntimeException e) {
            throw new Refusal(ErrorHandler.getInvalidParameterValue());
        }
        String from = ranged ? call.arg(1) : null, to = ranged ? call.arg(2) : null;
        if (ranged && (from == null || to == null || !from.matches("\\d{8}") || !to.matches("\\d{8}"))) {
            throw new Refusal(ErrorHandler.getInvalidDate());
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        List<DepositStatementDto> lines = new ArrayList<>();
        for (int i = deposit.entries.size() - 1; i >= 0 && lines.size() < count; i--) {
            Bank.Entry entry = deposit.entries.get(i);
            String on = day.format(entry.date);
            if (ranged && (on.compareTo(from) < 0 || on.compareTo(to) > 0)) {
                continue;
            }
            DepositStatementDto line = new DepositStatementDto();
            line.setBalance((double) entry.amount);
            line.setAvailableBalance((double) entry.balance);
            line.setTransactionDate(entry.date);
            line.setDescription(entry.description);
            line.setNote("");
            line.setId(entry.id);
            lines.add(line);
        }
        DepositStatementsDto dto = new DepositStatementsDto();
        dto.setDepositNumber(deposit.number);
        dto.setPermission(true);
        dto.setCurrency(deposit.currency);
        dto.setStatements(lines.toArray(new DepositStatementDto[0]));
        return dto;
    }
}
