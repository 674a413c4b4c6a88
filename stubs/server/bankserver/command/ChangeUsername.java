package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * CHANGEUSERNAME &lt;old&gt; &lt;new&gt;: the signed-in user's name becomes the new one, which the next
 * sign-in needs; refused when the old name is not the user's or the new one is taken.
 */
public class ChangeUsername implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        String oldName = call.arg(0);
        String newName = call.arg(1);
        if (!user.username.equals(oldName)) {
            throw new Refusal(ErrorHandler.getInvalidUserName());
        }
        if (newName == null || call.bank.users.containsKey(newName)) {
            throw new Refusal(ErrorHandler.getInvalidPatternUserName());
        }
        call.bank.users.remove(oldName);
        user.username = newName;
        user.mustRename = false;
        call.bank.users.put(newName, user);
        return new GeneralDto();
    }
}
