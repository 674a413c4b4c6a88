package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * cp &lt;old&gt; &lt;new&gt;: the signed-in user's password becomes the new one, which the next sign-in
 * needs; refused when the old one is wrong.
 */
public class ChangePassword implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        if (!user.password.equals(call.arg(0)) || call.arg(1) == null) {
            throw new Refusal(ErrorHandler.getGeneralInvalidCredential());
        }
        user.password = call.arg(1);
        user.mustChange = false;
        return new GeneralDto();
    }
}
