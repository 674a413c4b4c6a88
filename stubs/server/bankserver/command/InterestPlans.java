package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestDto;
import com.ixnolin.ebank.mobilebanking.api.dto.DepositWithGroupInterestsDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

/**
 * R 0: the bank's deposit interest plans; R &lt;type&gt; withGroup: the same with their groups, as
 * the mobilebank program reads them.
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
        DepositWithGroupInterestDto[] plans = new DepositWithGroupInterestDto[call.bank.interests.size()];
        for (int i = 0; i < plans.length; i++) {
            String[] f = call.bank.interests.get(i);
            plans[i] = new DepositWithGroupInterestDto();
            plans[i].setCode(Integer.parseInt(f[0]));
            plans[i].setTitle(f[1]);
            plans[i].setDescription(f[2]);
            plans[i].setCurrency(f[3]);
            plans[i].setRate(Double.valueOf(f[4]));
            plans[i].setGroup(f[5]);
        }
        DepositWithGroupInterestsDto dto = "withGroup".equals(call.arg(1)) ? new DepositWithGroupInterestsDto() : new Reply();
        dto.setDepositInterests(plans);
        return dto;
    }
}
