package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * CHANGESECONDPASSWORD &lt;old&gt; &lt;new&gt;: the user's second password (the PIN deposit payments
 * send) becomes the new one; refused when the old one is wrong.
 */
public class ChangeSecondPassword implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        if (!user.password2.equals(call.arg(0)) || call.arg(1) == null) {
            throw new Refusal(ErrorHandler.getGeneralSecondPassword());
        }
        user.password2 = call.arg(1);
        return new GeneralDto();
    }
}
