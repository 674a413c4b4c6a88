package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositBalanceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositBalancesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.Date;

/**
 * bo &lt;deposit&gt;: the deposit's balance, what can be drawn and what is blocked, as of now.
 */
public class DepositBalance implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Deposit deposit = call.deposit(call.arg(0));
        DepositBalanceDto balance = new DepositBalanceDto();
        balance.setDepositNumber(deposit.number);
        balance.setBalance((double) deposit.balance);
        balance.setAvailableBalance((double) deposit.available());
        balance.setBlockedAmount((double) deposit.blocked);
        balance.setCurrency(deposit.currency);
        balance.setPermission(true);
        balance.setDate(new Date());
        DepositBalancesDto dto = new DepositBalancesDto();
        dto.setDepositBalances(new DepositBalanceDto[]{balance});
        return dto;
    }
}
