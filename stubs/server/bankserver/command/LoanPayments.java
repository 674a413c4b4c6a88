package bankserver.command;

import bankserver.Bank;
import bankserver.Call;
import bankserver.Command;
import bankserver.Refusal;

import com.ixnolin.ebank.mobilebanking.api.dto.GeneralDto;
import com.ixnolin.ebank.mobilebanking.api.dto.PayLoanDto;
import com.ixnolin.ebank.mobilebanking.api.exception.ErrorHandler;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * LP &lt;amount&gt; &lt;loan&gt; &lt;from deposit&gt;: checks a loan instalment payment and holds it under a
 * new request id until `tar` confirms it (see {@link #commit}); any loan of the bank may be paid,
 * from one of the user's deposits.
 */
public class LoanPayments implements Command {
    /** Payments announced by LP and not yet confirmed, by request id. */
    static final Map<Long, LoanPayments.Pending> BY_ID = new ConcurrentHashMap<>();

    static final class Pending {
        final Bank.Loan loan;
        final Bank.Deposit source;
        final long amount;

        Pending(Bank.Loan loan, Bank.Deposit source, long amount) {
            this.loan = loan;
            this.source = source;
            this.amount = amount;
        }
    }

    @Override
    public GeneralDto run(Call call) throws Refusal {
        long amount;
        try {
            amount = Math.round(Double.parseDouble(call.arg(0)));
        } catch (RuntimeException e) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        Bank.Loan loan = call.bank.loans.get(call.arg(1));
        if (loan == null || loan.paid >= loan.installments) {
            throw new Refusal(ErrorHandler.getGeneralInvalidAccount());
        }
        Bank.Deposit source = call.deposit(call.arg(2));
        if (amount <= 0 || amount > source.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        long id = PendingTransfers.NEXT_ID.incrementAndGet();
        BY_ID.put(id, new Pending(loan, source, amount));
        PayLoanDto dto = reply(loan, amount, id);
        dto.setLoanOwner(loan.owner == null ? "" : loan.owner.name);
        return dto;
    }

    /**
     * The `tar` of a held loan payment: books it on the source deposit and counts the whole
     * instalments it covers as paid. Null when the request id is no loan payment.
     */
    static GeneralDto commit(Call call, String requestId) throws Refusal {
        long id;
        try {
            id = Long.parseLong(requestId);
        } catch (RuntimeException e) {
            return null;
        }
        Pending pending = BY_ID.get(id);
        if (pending == null) {
            return null;
        }
        if (pending.source.owner != call.user()) {
            throw new Refusal(ErrorHandler.getInvalidTransfer());
        }
        if (pending.amount > pending.source.available()) {
            throw new Refusal(ErrorHandler.getAmountConstrainViolation());
        }
        BY_ID.remove(id);
        Bank.Entry out = pending.source.post(-pending.amount, "Loan payment " + pending.loan.number, new Date());
        pending.loan.paid = (int) Math.min(pending.loan.installments,
                pending.loan.paid + pending.amount / Math.max(1, pending.loan.installment));
        PayLoanDto dto = reply(pending.loan, pending.amount, id);
        dto.setDocumentNumber(String.valueOf(out.id));
        dto.setDocumentTitle("Loan payment");
        return dto;
    }

    private static PayLoanDto reply(Bank.Loan loan, long amount, long id) {
        PayLoanDto dto = new PayLoanDto();
        dto.setLoanNumber(loan.number);
        dto.setPrice((double) amount);
        dto.setRequestId(id);
        dto.setCurrency("IRR");
        return dto;
    }
}
