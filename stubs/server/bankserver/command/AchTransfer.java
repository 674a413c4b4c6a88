package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanTransferDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

/**
 * achTransfer &lt;amount&gt; &lt;IBAN&gt; &lt;holder name&gt; &lt;from deposit&gt;: checks an ACH transfer and holds it
 * under a new transfer id until `tar` confirms it. An IBAN of one of the bank's deposits is
 * credited there; any other IBAN is outside the bank. Also RT &lt;amount&gt; &lt;IBAN&gt; &lt;first name&gt;
 * &lt;last name&gt; &lt;telephone&gt; &lt;from deposit&gt; (RTGS), the same with the deposit in another place.
 */
public class AchTransfer implements Command {
    private final int depositArg;

    public AchTransfer() {
        this(3);
    }

    public AchTransfer(int depositArg) {
        this.depositArg = depositArg;
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        long amount;
        try {
            amount = Math.round(Double.parseDouble(call.arg(0)));
        } catch (RuntimeException e) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        String iban = call.arg(1);
        Bank.Deposit source = PendingTransfers.own(call, call.arg(depositArg));
        if (iban == null || !iban.matches("IR[0-9]{24}")) {
            throw new Refusal(ErrorHandler.getIllegalDestinationDepositState());
        }
        if (amount <= 0 || amount > source.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        Bank.Deposit target = null;
        for (Bank.Deposit deposit : call.bank.deposits.values()) {
            if (iban.equals(deposit.iban) && deposit != source) {
                target = deposit;
            }
        }
        long id = PendingTransfers.NEXT_ID.incrementAndGet();
        PendingTransfers pending = new PendingTransfers(source, target, amount, iban);
        // RT sends the first and the last name
        pending.ownerName = depositArg == 3 ? call.arg(2) : call.arg(2) + " " + call.arg(3);
        PendingTransfers.BY_ID.put(id, pending);
        IbanTransferDto dto = new IbanTransferDto();
        dto.setRequestId(id);
        dto.setDestinationIbanNumber(iban);
        dto.setSourceDeposit(source.number);
        dto.setAmount(amount);
        dto.setStatus("REGISTERED");
        dto.setCurrency(source.currency);
        return dto;
    }
}
