package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * CHANGEUSERNAME &lt;old&gt; &lt;new&gt;: renames the signed-in user when the old name is theirs and the
 * new one is free.
 */
public class ChangeUsername implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.user();
        String newName = call.arg(1);
        if (!user.username.equals(call.arg(0)))
            throw new Refusal("invalidUserName");
        if (call.bank.users.containsKey(newName))
            throw new Refusal("duplicate");
        call.bank.users.remove(user.username);
        user.username = newName;
        call.bank.users.put(newName, user);
        return new GeneralDto();
    }
}
