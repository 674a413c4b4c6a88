package bankserver.command;

import bankserver.Call;
import bankserver.Command;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.SessionDto;

/**
 * session (a sessn body): opens a card-only session, one without a user; card commands prove the
 * card with its PIN.
 */
public class OpenSession implements Command {
    @Override
    public GeneralDto run(Call call) {
        call.bank.sessions.put(call.session.id, call.session);
        SessionDto dto = new SessionDto();
        dto.setSessionId(call.session.id);
        return dto;
    }
}
