package bankserver;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * One command of the stand-in bank server: does the command's work on the bank and gives the reply
 * DTO (its success flag is set by the server), or throws a Refusal with the app's error code.
 */
public interface Command {
    GeneralDto run(Call call) throws Refusal;
}
