package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.AtmOnMapInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.AtmOnMapInfoListDto;
import com.ixnolin.ebank.mobilebanking.api.dto.BranchOnMapInfoDto;
import com.ixnolin.ebank.mobilebanking.api.dto.BranchOnMapInfoListDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;

import java.util.ArrayList;
import java.util.List;

/**
 * UPDATEBARANCHMAP &lt;version&gt; / UPDATEATMMAP &lt;version&gt;: the branches or ATMs the map
 * gained after the client's version (status 0 = new), and the bank's current map version.
 */
public class MapUpdate implements Command {
    private final boolean atms;

    public MapUpdate(boolean atms) {
        this.atms = atms;
    }

    @Override
    public GeneralDto run(Call call) {
        int since = Integer.parseInt(call.arg(0));
        String version = call.bank.settings.get(atms ? "atmInfoVersion" : "branchInfoVersion");
        if (atms) {
            List<AtmOnMapInfoDto> found = new ArrayList<>();
            for (String[] f : call.bank.atms) {
                if (Integer.parseInt(f[5]) > since) {
                    AtmOnMapInfoDto atm = new AtmOnMapInfoDto();
                    atm.setCode(f[0]);
                    atm.setName(f[1]);
                    atm.setAddress(f[2]);
                    atm.setLatitude(f[3]);
                    atm.setLongitude(f[4]);
                    found.add(atm);
                }
            }
            AtmOnMapInfoListDto dto = new AtmOnMapInfoListDto();
            dto.setVersion(version);
            dto.setAtmOnMapInfos(found.toArray(new AtmOnMapInfoDto[0]));
            return dto;
        }
        List<BranchOnMapInfoDto> found = new ArrayList<>();
        for (String[] f : call.bank.branches) {
            if (Integer.parseInt(f[7]) > since) {
                BranchOnMapInfoDto branch = new BranchOnMapInfoDto();
                branch.setCode(f[0]);
                branch.setName(f[1]);
                branch.setAddress(f[2]);
                branch.setTelNumber(f[3]);
                branch.setFaxNumber(f[4]);
                branch.setLatitude(f[5]);
                branch.setLongitude(f[6]);
                found.add(branch);
            }
        }
        BranchOnMapInfoListDto dto = new BranchOnMapInfoListDto();
        dto.setVersion(version);
        dto.setBranchOnMapInfos(found.toArray(new BranchOnMapInfoDto[0]));
        return dto;
    }
}
