package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * CHANGESECONDPASSWORD &lt;old&gt; &lt;new&gt;: replaces the signed-in user's second password when the old one is right.
 */
public class ChangeSecondPassword implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        if (!call.arg(0).equals(user.password2))
            throw new Refusal("invalidCredential");
        user.password2 = call.arg(1);
        return new GeneralDto();
    }
}
