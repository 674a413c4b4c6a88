package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoanInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.LoansInfoDto;

/**
 * lo LOAN: the bank's loan plans (both programs read the same reply).
 */
public class LoanPlans implements Command {
    @Override
    public GeneralDto run(Call call) {
        LoanInfoDto[] plans = new LoanInfoDto[call.bank.loanPlans.size()];
        for (int i = 0; i < plans.length; i++) {
            String[] f = call.bank.loanPlans.get(i);
            plans[i] = new LoanInfoDto();
            plans[i].setCode(f[0]);
            plans[i].setTitle(f[1]);
            plans[i].setDescription(f[2]);
            plans[i].setRate(Double.valueOf(f[3]));
        }
        LoansInfoDto dto = new LoansInfoDto();
        dto.setLoans(plans);
        return dto;
    }
}
