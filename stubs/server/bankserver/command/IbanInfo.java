package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.UserInfoDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * IBANINFO &lt;iban&gt;: the bank and owner of a deposit of this bank, looked up by its IBAN.
 */
public class IbanInfo implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        call.user();
        String iban = String.valueOf(call.arg(0));
        for (Bank.Deposit deposit : call.bank.deposits.values()) {
            if (deposit.iban.equalsIgnoreCase(iban)) {
                String name = deposit.owner.name;
                int space = name.indexOf(' ');
                UserInfoDto owner = new UserInfoDto();
                owner.setFirstName(space < 0 ? name : name.substring(0, space));
                owner.setLastName(space < 0 ? "" : name.substring(space + 1));
                IbanInfoDto dto = new IbanInfoDto();
                dto.setBankName(call.bank.settings.get("bankName"));
                dto.setIbanType((byte) 0);
                dto.setUsersInfo(new UserInfoDto[]{owner});
                return dto;
            }
        }
        throw new Refusal(ErrorHandler.getInvalidDeposit());
    }
}
