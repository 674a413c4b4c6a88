package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParameterDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentPreviewDto;

import java.util.Map;

/**
 * PAYMENTPREVIEW &lt;payment id&gt; &lt;input id&gt; &lt;value&gt; ... (five pairs, unused ones null): checks
 * the inputs and tells the amount the payment will take.
 */
public class PaymentPreview implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Service service = ServicePayments.service(call, call.arg(0));
        Map<String, String> inputs = ServicePayments.inputs(call, service, 1);
        PaymentParameterDto[] parameters = new PaymentParameterDto[service.inputs.size()];
        for (int i = 0; i < parameters.length; i++) {
            String[] input = service.inputs.get(i);
            parameters[i] = ServicePayments.parameter(input[0], input[1], inputs.get(input[0]));
        }
        PaymentPreviewDto dto = new PaymentPreviewDto();
        dto.setTitle(service.title);
        dto.setForeignTitle(service.foreignTitle);
        dto.setInputParameters(parameters);
        dto.setAmount((double) ServicePayments.amount(service, inputs));
        dto.setCurrency("IRR");
        return dto;
    }
}
