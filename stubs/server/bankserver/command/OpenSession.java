package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.SessionDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * session (a sessn body): opens a card-only session, one without a user; card commands prove the
 * card with its PIN. The opening carries no card data, so nothing of the card is checked here; while
 * the bank's setting switchBusy counts down (opens left to refuse), the bank refuses it as busy.
 */
public class OpenSession implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        int busy = Integer.parseInt(call.bank.settings.getOrDefault("switchBusy", "0"));
        if (busy > 0) {
            call.bank.settings.put("switchBusy", String.valueOf(busy - 1));
            throw new Refusal(ErrorHandler.SERVER_SWITCH_RESPONSIBILITY_ERROR);
        }
        call.bank.sessions.put(call.session.id, call.session);
        SessionDto dto = new SessionDto();
        dto.setSessionId(call.session.id);
        return dto;
    }
}
