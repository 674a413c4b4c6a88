package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDestinationDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDestinationParameterDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptDto;
import com.ixnolin.ebank.mobilebanking.api.dto.ReceiptsDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * RECEIPT &lt;since, epoch milliseconds&gt;: a receipt for each payment out of the user's deposits
 * (transfers, bill and service payments) since that time, read from the statements; what it paid
 * for comes from the statement line (an IBAN, a deposit, a bill id, a service).
 */
public class Receipts implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        Date since = new Date(0);
        try {
            since = call.arg(0) == null ? since : new Date(Long.parseLong(call.arg(0)));
        } catch (NumberFormatException e) {
            // no time given: every receipt
        }
        List<ReceiptDto> receipts = new ArrayList<>();
        for (Bank.Deposit deposit : call.user().deposits) {
            for (Bank.Entry entry : deposit.entries) {
                if (entry.amount >= 0 || entry.date.before(since)) {
                    continue;
                }
                String to = entry.description.replaceFirst("^(Transfer to|Bill payment|Payment) ", "");
                String type = entry.description.startsWith("Transfer to IR") ? "IBAN"
                        : entry.description.startsWith("Transfer to") ? "DEPOSIT"
                        : entry.description.startsWith("Bill payment") ? "BILL"
                        : entry.description.startsWith("Payment") ? "PAYMENT_SERVICE" : "THIRDPARTY";
                Bank.Deposit target = StandingOrders.deposit(call, to);
                ReceiptDestinationDto destination = new ReceiptDestinationDto();
                destination.setType(type);
                destination.setDestination(to);
                destination.setIssuer("");
                destination.setOwnerName(target == null ? "" : target.owner.name);
                destination.setOperationStatus("SUCCESSFUL");
                destination.setAmount(String.valueOf(-entry.amount));
                ReceiptDestinationParameterDto reference = new ReceiptDestinationParameterDto();
                reference.setTitle("Reference");
                reference.setValue(entry.id);
                destination.setParameters(new ReceiptDestinationParameterDto[] {reference});
                destination.setOperationDate(entry.date);
                ReceiptDto receipt = new ReceiptDto();
                receipt.setOperationDate(entry.date);
                receipt.setServiceTitle(entry.description);
                receipt.setReferId(entry.id);
                receipt.setOperationDescription(entry.description);
                receipt.setChannelName("MOBILE");
                receipt.setSource(deposit.number);
                receipt.setSourceType("DEPOSIT");
                receipt.setCurrency(deposit.currency);
                receipt.setTotalAmount(String.valueOf(-entry.amount));
                receipt.setTotalFailedAmount("0");
                receipt.setTotalSuccessfulAmount(String.valueOf(-entry.amount));
                receipt.setBalance(String.valueOf(entry.balance));
                receipt.setDestinations(new ReceiptDestinationDto[] {destination});
                receipt.setReceiptType(type);
                receipts.add(receipt);
            }
        }
        ReceiptsDto dto = new ReceiptsDto();
        dto.setReceiptDtos(receipts.toArray(new ReceiptDto[0]));
        return dto;
    }
}
