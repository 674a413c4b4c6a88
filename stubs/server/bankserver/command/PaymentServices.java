package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.InputParametersDto;
import com.ixnolin.ebank.mobilebanking.api.dto.OutputParametersDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentDetailDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServiceDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PaymentServicesDto;

import java.util.List;

/**
 * PAYMENTSERVICES: the tree of payment service groups and the payments in each, with the inputs a
 * payment asks for and the outputs its receipt shows.
 */
public class PaymentServices implements Command {
    @Override
    public GeneralDto run(Call call) {
        PaymentServicesDto dto = new PaymentServicesDto();
        dto.setPaymentServices(groups(call.bank.topGroups));
        return dto;
    }

    private static PaymentServiceDto[] groups(List<Bank.ServiceGroup> list) {
        PaymentServiceDto[] groups = new PaymentServiceDto[list.size()];
        for (int i = 0; i < groups.length; i++) {
            Bank.ServiceGroup group = list.get(i);
            groups[i] = new PaymentServiceDto();
            groups[i].setId(group.id);
            groups[i].setTitle(group.title);
            groups[i].setForeignTitle(group.foreignTitle);
            PaymentDetailDto[] payments = new PaymentDetailDto[group.services.size()];
            for (int j = 0; j < payments.length; j++) {
                payments[j] = payment(group.services.get(j));
            }
            groups[i].setPayments(payments);
            groups[i].setChildGroups(groups(group.children));
        }
        return groups;
    }

    private static PaymentDetailDto payment(Bank.Service service) {
        PaymentDetailDto payment = new PaymentDetailDto();
        payment.setId(service.id);
        payment.setTitle(service.title);
        payment.setForeignTitle(service.foreignTitle);
        payment.setDescription(service.title);
        payment.setForeignDescription(service.foreignTitle);
        payment.setFixAmount((double) service.fixAmount);
        payment.setCurrency("IRR");
        InputParametersDto[] inputs = new InputParametersDto[service.inputs.size()];
        for (int k = 0; k < inputs.length; k++) {
            String[] input = service.inputs.get(k);
            inputs[k] = new InputParametersDto();
            inputs[k].setId(input[0]);
            inputs[k].setTitle(input[1]);
            inputs[k].setForeignTitle(input[1]);
            inputs[k].setProtectedValue(false);
            inputs[k].setInputStyle(new String[0]);
            inputs[k].setMinValueLength(Short.valueOf(input[2]));
            inputs[k].setMaxValueLength(Short.valueOf(input[3]));
        }
        payment.setInputParameters(inputs);
        OutputParametersDto[] outputs = new OutputParametersDto[service.outputs.size()];
        for (int k = 0; k < outputs.length; k++) {
            outputs[k] = new OutputParametersDto();
            outputs[k].setId(service.outputs.get(k)[0]);
            outputs[k].setTitle(service.outputs.get(k)[1]);
            outputs[k].setForeignTitle(service.outputs.get(k)[1]);
            outputs[k].setProtectedValue(false);
        }
        payment.setOutputParameters(outputs);
        return payment;
    }
}
