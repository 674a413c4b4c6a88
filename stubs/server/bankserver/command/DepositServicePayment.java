package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParameterDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParametersDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * PSD &lt;deposit&gt; &lt;payment id&gt; &lt;second password&gt; &lt;otp&gt; &lt;otp sync&gt; &lt;ticket&gt; &lt;input id&gt;
 * &lt;value&gt; ... &lt;email&gt; &lt;phone&gt;: pays the service from one of the user's deposits (booked in its
 * statement); the receipt lists the service's outputs, the reference among them.
 */
public class DepositServicePayment implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Bank.Deposit deposit = BillPayments.deposit(call, call.arg(0));
        Bank.Service service = ServicePayments.service(call, call.arg(1));
        Map<String, String> inputs = ServicePayments.inputs(call, service, 6);
        long amount = ServicePayments.amount(service, inputs);
        if (deposit.available() < amount) {
            throw new Refusal(ErrorHandler.getGeneralInsufficientFunds());
        }
        String reference = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        deposit.post(-amount, "Payment " + service.title, new Date());
        inputs.put("ref", reference);
        PaymentParameterDto[] parameters = new PaymentParameterDto[service.outputs.size()];
        for (int i = 0; i < parameters.length; i++) {
            String[] output = service.outputs.get(i);
            parameters[i] = ServicePayments.parameter(output[0], output[1], inputs.get(output[0]));
        }
        PaymentParametersDto dto = new PaymentParametersDto();
        dto.setPaymentParameters(parameters);
        dto.setReferenceNum(reference);
        return dto;
    }
}
