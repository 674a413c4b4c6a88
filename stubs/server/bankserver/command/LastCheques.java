package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.ChequeDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ChequesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * LASTCHEQUESSTATUS M|T DEPOSIT: the deposit's outgoing (M, drawn on it) or incoming (T, paid into
 * it) cheques with their status, the latest status change first.
 */
public class LastCheques implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        String direction = call.arg(0);
        if (!"M".equals(direction) && !"T".equals(direction)) {
            throw new Refusal(ErrorHandler.getInvalidSyntaxError());
        }
        Bank.Deposit deposit = call.deposit(call.arg(1));
        List<ChequeDto> cheques = new ArrayList<>();
        for (Bank.Cheque cheque : deposit.cheques) {
            if (cheque.direction.equals(direction)) {
                ChequeDto dto = new ChequeDto();
                dto.setNumber(cheque.number);
                dto.setAmount((double) cheque.amount);
                dto.setStatus(cheque.status);
                dto.setType(cheque.direction);
                dto.setRegisterDate(cheque.registered);
                dto.setChangeStatusDate(cheque.changed);
                dto.setCurrency(deposit.currency);
                cheques.add(dto);
            }
        }
        cheques.sort(Comparator.comparing(ChequeDto::getChangeStatusDate).reversed());
        ChequesDto dto = new ChequesDto();
        dto.setCheques(cheques.toArray(new ChequeDto[0]));
        return dto;
    }
}
