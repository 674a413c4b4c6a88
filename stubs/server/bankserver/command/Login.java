package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoginDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;

/**
 * login &lt;user&gt; &lt;password&gt; [OtpSync&lt;pwd2] &lt;type&gt; (a LogOn body): checks the password and
 * opens the user's session.
 */
public class Login implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.User user = call.bank.users.get(call.arg(0));
        if (user == null || !user.password.equals(call.arg(1))) {
            throw new Refusal(ErrorHandler.getGeneralAuthenticateCheckFailed());
        }
        call.session.user = user;
        call.bank.sessions.put(call.session.id, call.session);
        LoginDto dto = new LoginDto();
        dto.setSessionId(call.session.id);
        dto.setLastLoginTime(user.lastLogin);
        user.lastLogin = new Date();
        dto.setRemainingDaysToExpirePassword(Integer.parseInt(call.bank.settings.get("passwordDays")));
        dto.setShetabicTransferAvailable(true);
        dto.setForceChangePasswordInFirstLogin(user.mustChange);
        dto.setForceChangeUserNameInFirstLogin(user.mustRename);
        dto.setPersianName(user.name);
        dto.setForeignName(user.foreignName);
        return dto;
    }
}
