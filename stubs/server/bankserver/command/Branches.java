package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.BranchDto;
import com.ixnolin.ebank.mobilebanking.api.dto.BranchesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import java.util.ArrayList;
import java.util.List;

/**
 * A all | A &lt;keyword&gt;: every branch, or those whose code, name or address holds the keyword.
 */
public class Branches implements Command {
    @Override
    public GeneralDto run(Call call) {
        String keyword = call.arg(0);
        boolean all = keyword == null || keyword.equalsIgnoreCase("all");
        List<BranchDto> found = new ArrayList<>();
        for (String[] branch : call.bank.branches) {
            if (all || (branch[0] + " " + branch[1] + " " + branch[2]).toLowerCase().contains(keyword.toLowerCase())) {
                BranchDto dto = new BranchDto();
                dto.setBranchCode(branch[0]);
                dto.setName(branch[1]);
                dto.setAddress(branch[2]);
                dto.setPhoneNumber(branch[3]);
                dto.setFaxNumber(branch[4]);
                found.add(dto);
            }
        }
        BranchesDto dto = new BranchesDto();
        dto.setBranches(found.toArray(new BranchDto[0]));
        return dto;
    }
}
