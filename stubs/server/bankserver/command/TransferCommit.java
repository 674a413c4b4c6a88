package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.DepositTransferDto;
import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.IbanTransferDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;

/**
 * tar &lt;request id&gt; &lt;pin&gt; &lt;ticket&gt; &lt;otp&gt;: carries out a transfer held by `at`, `achTransfer` or
 * `AUTOTRANSFER` (which registers the standing order),
 * booking it on the source and, when the target is one of the bank's deposits, on the target; the reply's referral number is the source statement line's id.
 */
public class TransferCommit implements Command {
    @Override
    public GeneralDto run(Call call) throws Refusal {
        if (BillPayments.waitsForSecondPassword(call.arg(0))) {
            return BillPayments.confirmOnDeposit(call);
        }
        PendingTransfers pending;
        try {
            pending = PendingTransfers.BY_ID.get(Long.parseLong(call.arg(0)));
        } catch (RuntimeException e) {
            pending = null;
        }
        GeneralDto loanPayment = pending == null ? LoanPayments.commit(call, call.arg(0)) : null;
        if (loanPayment != null) {
            return loanPayment;
        }
        if (pending == null || pending.source.owner != call.user()) {
            throw new Refusal(ErrorHandler.getInvalidTransfer());
        }
        if (pending.amount > pending.source.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        PendingTransfers.BY_ID.remove(Long.parseLong(call.arg(0)));
        if (pending.order != null) {
            pending.order.owner.orders.add(pending.order);
            call.bank.orders.put(pending.order.serial, pending.order);
            DepositTransferDto dto = new DepositTransferDto();
            dto.setUserId(call.user().id);
            dto.setRequestId(Long.parseLong(call.arg(0)));
            dto.setSourceDeposit(pending.source.number);
            dto.setDestinationDeposit(pending.target.number);
            dto.setAmount((double) pending.order.amount);
            dto.setReferralNumber(pending.order.serial);
            dto.setCurrency(pending.source.currency);
            return dto;
        }
        Date now = new Date();
        Bank.Entry out = pending.source.post(-pending.amount, "Transfer to "
                + (pending.iban != null ? pending.iban : pending.target.number), now);
        if (pending.target != null) {
            pending.target.post(pending.amount, "Transfer from " + pending.source.number, now);
        }
        if (pending.iban != null) {
            AchReport.record(call, pending, out);
            IbanTransferDto ach = new IbanTransferDto();
            ach.setRequestId(Long.parseLong(call.arg(0)));
            ach.setReferenceId(out.id);
            ach.setDestinationIbanNumber(pending.iban);
            ach.setSourceDeposit(pending.source.number);
            ach.setAmount(pending.amount);
            ach.setStatus("DONE");
            ach.setCurrency(pending.source.currency);
            return ach;
        }
        DepositTransferDto dto = new DepositTransferDto();
        dto.setUserId(call.user().id);
        dto.setRequestId(Long.parseLong(call.arg(0)));
        dto.setSourceDeposit(pending.source.number);
        dto.setDestinationDeposit(pending.target.number);
        dto.setAmount((double) pending.amount);
        dto.setReferralNumber(out.id);
        dto.setCurrency(pending.source.currency);
        return dto;
    }
}
