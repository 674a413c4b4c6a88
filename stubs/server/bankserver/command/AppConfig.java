package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import bankserver.Commands;

import com.ixnolin.ebank.mobilebanking.api.dto.AppConfigDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.TileInfoDto;

import java.util.Map;
import java.util.TreeSet;

/**
 * APPCONFIG: the services the app may offer (the app's service name of each command this server
 * answers), the home tiles, and the bank's settings.
 */
public class AppConfig implements Command {
    @Override
    public GeneralDto run(Call call) {
        Map<String, String> settings = call.bank.settings;
        TreeSet<String> services = new TreeSet<>();
        for (String command : Commands.ALL.keySet()) {
            services.add(command.equals("AUTOTRANSFER") ? "ADDAUTOTRANSFER" : command.toUpperCase());
        }
        TileInfoDto[] tiles = new TileInfoDto[call.bank.tiles.size()];
        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = new TileInfoDto();
            tiles[i].setServiceName(call.bank.tiles.get(i)[0]);
            tiles[i].setColorCode(Integer.parseInt(call.bank.tiles.get(i)[1]));
        }
        AppConfigDto dto = new AppConfigDto();
        dto.setEnableServiceNames(services.toArray(new String[0]));
        dto.setNewCardAddedIsCorrect(true);
        dto.setCvv2AndExpDateAvailable(true);
        dto.setCardToDepositTransferIsAvailable(true);
        dto.setCardToIbanTransferIsAvailable(true);
        dto.setShetabicTransferAvailable(true);
        dto.setMobileAppTimeAtBackGroundInSeconds(Integer.parseInt(settings.get("backgroundSeconds")));
        dto.setMapAvailable(true);
        dto.setUserHomeTiles(tiles);
        dto.setAtmInfoVersion(Integer.parseInt(settings.get("atmInfoVersion")));
        dto.setBranchInfoVersion(Integer.parseInt(settings.get("branchInfoVersion")));
        return dto;
    }
}
