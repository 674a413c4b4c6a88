package bankserver.command;

import bankserver.Call;
import bankserver.Command;
import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRateDto;
import com.ixnolin.ebank.mobilebanking.api.dto.CurrencyRatesDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * U &lt;currency code&gt; ... (or ALL): the bank's buy and sell rate of each currency asked for that it quotes.
 */
public class CurrencyRates implements Command {
    @Override
    public GeneralDto run(Call call) {
        // mobilebank asks for the user's preferred currencies, a space after each; ALL or none asks for every one
        call.args.removeIf(String::isEmpty);
        boolean all = call.args.isEmpty() || call.args.contains("ALL");
        List<CurrencyRateDto> rates = new ArrayList<>();
        for (Map.Entry<String, long[]> rate : call.bank.rates.entrySet()) {
            if (!all && !call.args.contains(rate.getKey())) {
                continue;
            }
            CurrencyRateDto dto = new CurrencyRateDto();
            dto.setCode(rate.getKey());
            dto.setBuyPrice((double) rate.getValue()[0]);
            dto.setSellPrice((double) rate.getValue()[1]);
            rates.add(dto);
        }
        CurrencyRatesDto dto = new CurrencyRatesDto();
        dto.setCurrencyRates(rates.toArray(new CurrencyRateDto[0]));
        return dto;
    }
}
