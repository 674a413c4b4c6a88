package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Collections;
import java.util.List;

/**
 * acc [deposit]: the user's deposits, or the one named, which may be another customer's (the apps keep
 * it as a deposit the user added). An IBAN, as achTransfer takes one, names the bank's deposit of that
 * IBAN, or else a deposit outside the bank under that IBAN; a number that names no deposit is refused.
 */
public class Accounts implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        List<Bank.Deposit> own = call.user().deposits;
        Bank.Deposit named = StandingOrders.deposit(call, call.arg(0));
        if (named == null && call.arg(0) != null && call.arg(0).matches("IR[0-9]{24}")) {
            named = byIban(call, call.arg(0));
        }
        if (call.arg(0) != null && named == null) {
            throw new Refusal(ErrorHandler.getInvalidDeposit());
        }
        List<Bank.Deposit> list = call.arg(0) == null ? own : Collections.singletonList(named);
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

    static Bank.Deposit byIban(Call call, String iban) {
        for (Bank.Deposit deposit : call.bank.deposits.values()) {
            if (iban.equals(deposit.iban)) {
                return deposit;
            }
        }
        Bank.Deposit outside = new Bank.Deposit();
        outside.number = iban;
        outside.iban = iban;
        outside.currency = "IRR";
        outside.status = DepositDto.UNKNOWN;
        return outside;
    }
}
