package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * cp &lt;old&gt; &lt;new&gt;: replaces the signed-in user's password when the old one is right.
 */
public class ChangePassword implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        if (!call.arg(0).equals(user.password))
            throw new Refusal("invalidCredential");
        user.password = call.arg(1);
        return new GeneralDto();
    }
}
