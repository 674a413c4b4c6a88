package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * gi &lt;deposit number or IBAN&gt;: the IBAN of any deposit of the bank, looked up by its number (in either form) or IBAN.
 */
public class DepositIban implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        call.user();
        String key = call.arg(0);
        // the number with or without the zeros that lead it and its parts
        Bank.Deposit numbered = PendingTransfers.find(call.bank, key);
        for (Bank.Deposit deposit : call.bank.deposits.values()) {
            if (deposit == numbered || deposit.iban.equalsIgnoreCase(String.valueOf(key))) {
                IbanDto dto = new IbanDto();
                dto.setIbanNumber(deposit.iban);
                return dto;
            }
        }
        throw new Refusal(ErrorHandler.getInvalidDeposit());
    }
}
