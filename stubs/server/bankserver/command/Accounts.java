package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.Collections;
import java.util.List;

/**
 * acc [deposit]: the user's deposits, or the one named.
 */
public class Accounts implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        List<Bank.Deposit> list = call.arg(0) == null ? call.user().deposits
                : Collections.singletonList(call.deposit(call.arg(0)));
        DepositDto[] deposits = new DepositDto[list.size()];
        for (int i = 0; i < deposits.length; i++) {
            Bank.Deposit deposit = list.get(i);
            deposits[i] = new DepositDto();
            deposits[i].setNumber(deposit.number);
            deposits[i].setGroup(deposit.group);
            deposits[i].setCurrency(deposit.currency);
            deposits[i].setIbanNumber(deposit.iban);
            deposits[i].setStatus(deposit.status);
            deposits[i].setChequeAsWithdrawalMethod(deposit.group == DepositDto.JARI);
        }
        DepositsDto dto = new DepositsDto();
        dto.setDeposits(deposits);
        return dto;
    }
}
