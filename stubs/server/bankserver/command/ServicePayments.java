package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.PaymentParameterDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What PAYMENTPREVIEW and PAYMENT share: the service asked for, the id/value pairs sent for its
 * inputs (checked against their lengths) and the amount (the service's fixed one, else the input
 * "amount").
 */
final class ServicePayments {
    private ServicePayments() {
    }

    static Bank.Service service(Call call, String id) throws Refusal {
        for (Bank.ServiceGroup group : call.bank.serviceGroups.values()) {
            for (Bank.Service service : group.services) {
                if (service.id.equals(id)) {
                    return service;
                }
            }
        }
        throw new Refusal(ErrorHandler.getInvalidPaymentId());
    }

    /** The pairs from the argument at the index on; every input of the service must be among them. */
    static Map<String, String> inputs(Call call, Bank.Service service, int from) throws Refusal {
        Map<String, String> values = new LinkedHashMap<>();
        for (int i = from; i + 1 < call.args.size(); i += 2) {
            if (call.arg(i) != null && call.arg(i + 1) != null) {
                values.put(call.arg(i), call.arg(i + 1));
            }
        }
        for (String[] input : service.inputs) {
            String value = values.get(input[0]);
            if (value == null || value.length() < Integer.parseInt(input[2]) || value.length() > Integer.parseInt(input[3])) {
                throw new Refusal(ErrorHandler.getInvalidPaymentParameterId());
            }
        }
        return values;
    }

    static long amount(Bank.Service service, Map<String, String> inputs) throws Refusal {
        if (service.fixAmount > 0) {
            return service.fixAmount;
        }
        try {
            long amount = Long.parseLong(inputs.get("amount"));
            if (amount > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Refusal(ErrorHandler.INVALID_AMOUNT);
    }

    static PaymentParameterDto parameter(String id, String title, String value) {
        PaymentParameterDto dto = new PaymentParameterDto();
        dto.setId(id);
        dto.setTitle(title);
        dto.setForeignTitle(title);
        dto.setValue(value);
        return dto;
    }
}
