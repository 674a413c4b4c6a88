package bankserver.command;

import bankserver.Call;
import bankserver.Command;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupChargesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TopupListDto;

/**
 * GETTOPUP: the top-up operators, the number prefixes each serves and the charges it sells.
 */
public class TopupOperators implements Command {
    @Override
    public GeneralDto run(Call call) {
        TopupInfoDto[] operators = new TopupInfoDto[call.bank.operators.size()];
        for (int i = 0; i < operators.length; i++) {
            String[] operator = call.bank.operators.get(i);
            operators[i] = new TopupInfoDto();
            operators[i].setTitle(operator[0]);
            operators[i].setForeignTitle(operator[1]);
            operators[i].setOperatorsPrefix(operator[2].split(","));
            String[] amounts = operator[3].split(",");
            TopupChargesDto[] charges = new TopupChargesDto[amounts.length];
            for (int j = 0; j < amounts.length; j++) {
                charges[j] = new TopupChargesDto();
                charges[j].setAmount(amounts[j]);
            }
            operators[i].setCharges(charges);
        }
        TopupListDto dto = new TopupListDto();
        dto.setTopupInfoDtos(operators);
        return dto;
    }
}
