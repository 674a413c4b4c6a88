package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRateDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRatesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import java.util.Map;

/**
 * U ALL: the bank's buy and sell rate of each currency it quotes.
 */
public class CurrencyRates implements Command {
    @Override
    public GeneralDto run(Call call) {
        CurrencyRateDto[] rates = new CurrencyRateDto[call.bank.rates.size()];
        int i = 0;
        for (Map.Entry<String, long[]> rate : call.bank.rates.entrySet()) {
            rates[i] = new CurrencyRateDto();
            rates[i].setCode(rate.getKey());
            rates[i].setBuyPrice((double) rate.getValue()[0]);
            rates[i].setSellPrice((double) rate.getValue()[1]);
            i++;
        }
        CurrencyRatesDto dto = new CurrencyRatesDto();
        dto.setCurrencyRates(rates);
        return dto;
    }
}
