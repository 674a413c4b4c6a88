package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanDto;

/**
 * gi &lt;deposit&gt;: the IBAN of one of the user's deposits.
 */
public class DepositIban implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        IbanDto dto = new IbanDto();
        dto.setIbanNumber(call.deposit(call.arg(0)).iban);
        return dto;
    }
}
