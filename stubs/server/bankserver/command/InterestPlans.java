package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * R 0: the bank's deposit interest plans; R &lt;group&gt; withGroup: those of one group (AL = all),
 * with their groups, as the mobilebank program reads them.
 */
public class InterestPlans implements Command {
    /**
     * The plans under the id the mb program reads deposit interests by (2); each plan is framed
     * with its length, so the group it does not read is skipped.
     */
    static final class Reply extends DepositWithGroupInterestsDto {
        @Override
        public short getSerialVersionId() {
            return 2;
        }
    }

    @Override
    public GeneralDto run(Call call) {
        boolean withGroup = "withGroup".equals(call.arg(1));
        List<DepositWithGroupInterestDto> found = new ArrayList<>();
        for (String[] f : call.bank.interests) {
            if (withGroup && !"AL".equals(call.arg(0)) && !f[5].equals(call.arg(0)))
                continue;
            DepositWithGroupInterestDto plan = new DepositWithGroupInterestDto();
            found.add(plan);
            plan.setCode(Integer.parseInt(f[0]));
            plan.setTitle(f[1]);
            plan.setDescription(f[2]);
            plan.setCurrency(f[3]);
            plan.setRate(Double.valueOf(f[4]));
            plan.setGroup(f[5]);
        }
        DepositWithGroupInterestsDto dto = withGroup ? new DepositWithGroupInterestsDto() : new Reply();
        dto.setDepositInterests(found.toArray(new DepositWithGroupInterestDto[0]));
        return dto;
    }
}
