package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositStatementsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * no COUNT DEPOSIT: the last COUNT statement lines of a deposit, newest first;
 * md COUNT START END DEPOSIT: the same within the dates START..END (yyyyMMdd, both included;
 * Jalali before year 1700, as the Persian screens send them).
 * A line's "balance" is the amount moved and its "availableBalance" the balance after it.
 */
public class DepositStatement implements Command {
    private final boolean byDate;

    public DepositStatement(boolean byDate) {
        this.byDate = byDate;
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        int count;
        try {
            count = Integer.parseInt(call.arg(0));
        } catch (NumberFormatException | NullPointerException e) {
            throw new Refusal(ErrorHandler.getInvalidSyntaxError());
        }
        String start = byDate ? call.arg(1) : null;
        String end = byDate ? call.arg(2) : null;
        Bank.Deposit deposit = call.deposit(call.arg(byDate ? 3 : 1));
        List<DepositStatementDto> lines = new ArrayList<>();
        for (int i = deposit.entries.size() - 1; i >= 0 && lines.size() < count; i--) {
            Bank.Entry entry = deposit.entries.get(i);
            if (!StandingOrders.within(entry.date, start, end)) {
                continue;
            }
            DepositStatementDto line = new DepositStatementDto();
            line.setBalance((double) entry.amount);
            line.setAvailableBalance((double) entry.balance);
            line.setTransactionDate(entry.date);
            line.setDescription(entry.description);
            line.setId(entry.id);
            line.setNote(StatementNote.of(entry));
            lines.add(line);
        }
        DepositStatementsDto dto = new DepositStatementsDto();
        dto.setDepositNumber(deposit.number);
        dto.setPermission(true);
        dto.setStatements(lines.toArray(new DepositStatementDto[0]));
        dto.setCurrency(deposit.currency);
        return dto;
    }
}
